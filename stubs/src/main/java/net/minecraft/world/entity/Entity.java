// Stand-in for Minecraft's net.minecraft.world.entity.Entity, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private float yRot, xRot;
    public double xOld, yOld, zOld;
    public float fallDistance;
    public int tickCount, invulnerableTime;
    public boolean noPhysics, hurtMarked, hasImpulse, horizontalCollision;
    private boolean onGround, noGravity, invulnerable, silent, invisible, glowing, customNameVisible, shiftKey, sprinting;
    private EntityDimensions dimensions;
    private AABB bb;
    private Pose pose = Pose.STANDING;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    @Nullable private Component customName;
    private int remainingFireTicks, portalCooldown, airSupply = 300;
    @Nullable private RemovalReason removalReason;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(Vec3.ZERO);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy;
        /**
         * The save flag is taken and dropped, so these reasons have no shouldSave as the game's
         * do, and the game's UNLOADED_TO_CHUNK reason is absent.
         */
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; }
        public boolean shouldDestroy() { return destroy; }
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    @Nullable public MinecraftServer getServer() { return level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public RandomSource getRandom() { return random; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public String getScoreboardName() { return getStringUUID(); }

    // position and motion
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockY() { return blockPosition.getY(); }
    public int getBlockZ() { return blockPosition.getZ(); }
    public BlockPos blockPosition() { return blockPosition; }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition); }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public BlockState getBlockStateOn() { return level.getBlockState(getOnPos()); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }
    public void setOldPosAndRot() { xOld = getX(); yOld = getY(); zOld = getZ(); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setRot(yRot, xRot); setOldPosAndRot(); }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<?> relative, float yRot, float xRot) {
        if (target != level) {
            Entity e = changeDimension(new DimensionTransition(target, new Vec3(x, y, z), Vec3.ZERO, yRot, xRot, DimensionTransition.DO_NOTHING));
            return e != null;
        }
        moveTo(x, y, z, yRot, xRot);
        return true;
    }
    // Drops from the spot to the first ground below it; succeeds only where the entity stands and fits.
    public boolean randomTeleport(double x, double y, double z, boolean particles) {
        // The particles argument is ignored, and liquid at the spot does not block the move; the
        // game's version also rejects a box holding any liquid and shows teleport particles when
        // asked.
        BlockPos.MutableBlockPos p = BlockPos.containing(x, y, z).mutable();
        while (p.getY() > level.getMinBuildHeight() && !level.getBlockState(p.below()).blocksMotion()) p.move(Direction.DOWN);
        double ny = p.getY() < Mth.floor(y) ? p.getY() : y;
        if (!level.getBlockState(p.below()).blocksMotion() || !(level instanceof ServerLevel sl && sl.noCollision(dimensions.makeBoundingBox(new Vec3(x, ny, z))))) return false;
        teleportTo(x, ny, z);
        return true;
    }
    protected void setRot(float yRot, float xRot) { setYRot(yRot % 360f); setXRot(xRot % 360f); }
    public float getYRot() { return yRot; }
    public void setYRot(float v) { yRot = v; }
    public float getXRot() { return xRot; }
    public void setXRot(float v) { xRot = v; }
    public void setYHeadRot(float v) {}
    public void setYBodyRot(float v) {}
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    public Vec3 getViewVector(float partial) { return calculateViewVector(xRot, yRot); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * Mth.DEG_TO_RAD, g = -yRot * Mth.DEG_TO_RAD;
        float h = Mth.cos(g), i = Mth.sin(g), j = Mth.cos(f), k = Mth.sin(f);
        return new Vec3(i * j, -k, h * j);
    }
    public void lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 eye = getEyePosition();
        double dx = target.x - eye.x, dy = target.y - eye.y, dz = target.z - eye.z, h = Math.sqrt(dx * dx + dz * dz);
        setXRot(Mth.wrapDegrees((float) (-(Mth.atan2(dy, h) * Mth.RAD_TO_DEG))));
        setYRot(Mth.wrapDegrees((float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f));
        setYHeadRot(getYRot());
    }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
    public boolean isPushable() { return false; }
    public boolean isAttackable() { return true; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }
    // Plain collision: the centre column only; a one-block step up for living entities, a floor when falling.
    public void move(MoverType type, Vec3 d) {
        if (noPhysics) { setPos(getX() + d.x, getY() + d.y, getZ() + d.z); return; }
        double x = getX(), y = getY(), z = getZ(), nx = x + d.x, ny = y + d.y, nz = z + d.z;
        if (d.x != 0 || d.z != 0) horizontalCollision = false; // else kept: a navigating mob's bump (PathNavigation)
        if ((d.x != 0 || d.z != 0) && blocksAt(nx, y, nz)) {
            // Steps up a whole block; the game's step height is an attribute, 0.6 for most living
            // entities, and the game tests the full bounding box rather than the centre column.
            if (this instanceof LivingEntity && onGround && !blocksAt(nx, y + 1, nz) && !blocksAt(x, y + 1, z) && d.y <= 0) { ny = Mth.floor(y) + 1; d = new Vec3(d.x, 0, d.z); }
            else { nx = x; nz = z; horizontalCollision = true; }
        }
        boolean ground = false;
        if (d.y < 0) {
            for (int b = Mth.floor(y) - 1; b + 1 >= ny && b > level.getMinBuildHeight() - 2; b--) {
                if (blocksAt(nx, b, nz)) { ny = b + 1; ground = true; break; }
            }
        }
        else if (d.y == 0 && onGround) ground = blocksAt(nx, ny - 1.0E-3, nz); // still standing, or the ground is gone
        setPos(nx, ny, nz);
        onGround = ground;
        if (ground) { if (fallDistance > 0) { causeFallDamage(fallDistance, 1.0f, damageSources().fall()); resetFallDistance(); } }
        else if (d.y < 0) fallDistance -= (float) d.y;
        checkInsideBlocks();
    }
    // After a move, each block the entity's box is in gets entityInside (portals), as in the game.
    protected void checkInsideBlocks() {
        if (level.isClientSide()) return;
        Level at = level;
        AABB b = bb.deflate(1.0E-7);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(b.minX, b.minY, b.minZ), BlockPos.containing(b.maxX, b.maxY, b.maxZ))) {
            if (isRemoved() || level != at) return;
            BlockState s = at.getBlockState(p);
            if (!s.isAir()) s.entityInside(at, p.immutable(), this);
        }
    }
    // A block stops this entity where its collision shape for this entity is not empty (the mod's phasing blocks).
    private boolean blocksAt(double x, double y, double z) {
        BlockPos p = BlockPos.containing(x, y, z);
        BlockState s = level.getBlockState(p);
        return s.blocksMotion() && !s.getCollisionShape(level, p, net.minecraft.world.phys.shapes.CollisionContext.of(this)).isEmpty();
    }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean v) { onGround = v; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean v) { noGravity = v; }
    protected double getDefaultGravity() { return 0.0; }
    public double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    public void resetFallDistance() { fallDistance = 0; }
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    public double distanceToSqr(double x, double y, double z) { double a = getX() - x, b = getY() - y, c = getZ() - z; return a * a + b * b + c * c; }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // size
    public AABB getBoundingBox() { return bb; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public void refreshDimensions() { dimensions = getDimensions(pose); setPos(getX(), getY(), getZ()); }
    public void setPose(Pose p) { pose = p; }
    public boolean hasPose(Pose p) { return pose == p; }

    // state flags
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean v) { invulnerable = v; }
    /**
     * Unlike the game, damage from a creative-mode player is still stopped by the invulnerable
     * flag.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved() || invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY) || source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE) && fireImmune(); }
    public void setSilent(boolean v) { silent = v; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean v) { invisible = v; }
    public void setGlowingTag(boolean v) { glowing = v; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public boolean isShiftKeyDown() { return shiftKey; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean v) { sprinting = v; }
    public boolean isSpectator() { return false; }
    /**
     * Reads only the fluid at the block position; the game uses a flag, updated each tick, that is
     * set when water touches any part of the bounding box.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition).is(net.minecraft.tags.FluidTags.WATER); }
    public boolean isUnderWater() { return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(net.minecraft.tags.FluidTags.WATER); }
    public void playerTouch(net.minecraft.world.entity.player.Player player) {}
    /** A player's right click on a spot of this entity, then on the entity: none by default. */
    public net.minecraft.world.InteractionResult interactAt(net.minecraft.world.entity.player.Player player, Vec3 at, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }
    public boolean isAlliedTo(Entity other) { PlayerTeam t = getTeam(); return t != null && t == other.getTeam(); }
    @Nullable public PlayerTeam getTeam() { return level.getScoreboard().getPlayersTeam(getScoreboardName()); }
    public void setAirSupply(int v) { airSupply = v; }
    public int getMaxAirSupply() { return 300; }
    public void setPortalCooldown(int v) { portalCooldown = v; }
    public void setPortalCooldown() { portalCooldown = 300; }
    public boolean isOnPortalCooldown() { return portalCooldown > 0; }
    public boolean canUsePortal(boolean allowPassengers) { return isAlive() && (allowPassengers || !isPassenger()); }

    // tags, names, data
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    @Nullable public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean v) { customNameVisible = v; }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    public Component getDisplayName() { return getName(); }

    // fire
    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20f)); }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = Math.min(0, remainingFireTicks); }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }

    // lifecycle
    public void tick() { baseTick(); }
    public void baseTick() {
        setOldPosAndRot();
        tickCount++;
        if (portalCooldown > 0) portalCooldown--;
        // Water never puts the fire out here, unlike the game, where touching water clears it.
        if (remainingFireTicks > 0) {
            if (fireImmune()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else {
                if (remainingFireTicks % 20 == 0 && !level.isClientSide()) hurt(damageSources().onFire(), 1.0f);
                remainingFireTicks--;
            }
        }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
    }
    protected void onBelowWorld() { discard(); }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public boolean killedEntity(ServerLevel level, LivingEntity entity) { return true; }
    public void kill() { remove(RemovalReason.KILLED); }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void discard() { remove(RemovalReason.DISCARDED); }
    /**
     * Only records the first reason and unseats riders, without telling the level; it also leaves
     * its own vehicle for every reason, where the game does so only for reasons that destroy the
     * entity.
     */
    protected void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; stopRiding(); new ArrayList<>(passengers).forEach(Entity::stopRiding); }
    public void unsetRemoved() { removalReason = null; }
    public boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }
    public boolean isAlive() { return !isRemoved(); }
    public void sendSystemMessage(Component message) {}
    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}
    public void playSound(SoundEvent sound, float volume, float pitch) { if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0f); }
    @Nullable public ItemEntity spawnAtLocation(ItemLike item) { return spawnAtLocation(new ItemStack(item), 0f); }
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // riding
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean startRiding(Entity other) { return startRiding(other, false); }
    /**
     * The force flag is ignored and no ride is refused; the game rejects a vehicle that is full,
     * that cannot take this entity, or that already rides on it.
     */
    public boolean startRiding(Entity other, boolean force) { if (other == vehicle) return false; stopRiding(); vehicle = other; other.passengers.add(this); return true; }
    public void stopRiding() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }

    // save / load
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(getX(), getY(), getZ()));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rot = new ListTag(); rot.add(FloatTag.valueOf(yRot)); rot.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putShort("Air", (short) airSupply);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putInt("PortalCooldown", portalCooldown);
        tag.putUUID("UUID", uuid);
        // The name is stored as plain text and read back as a literal, so styling is lost; the
        // game stores it as a JSON text component.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        if (silent) tag.putBoolean("Silent", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (glowing) tag.putBoolean("Glowing", true);
        if (!tags.isEmpty()) { ListTag l = new ListTag(); for (String s : tags) l.add(StringTag.valueOf(s)); tag.put("Tags", l); }
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }
    private static ListTag doubles(double... ds) { ListTag l = new ListTag(); for (double d : ds) l.add(DoubleTag.valueOf(d)); return l; }
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), motion = tag.getList("Motion", Tag.TAG_DOUBLE), rot = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        // Values are applied as saved; the game zeroes any motion component larger than 10 and
        // clamps the position to the world's coordinate limits.
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (rot.size() == 2) { setYRot(rot.getFloat(0)); setXRot(rot.getFloat(1)); setYHeadRot(yRot); setYBodyRot(yRot); }
        setOldPosAndRot();
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        if (tag.contains("Air")) airSupply = tag.getShort("Air");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        portalCooldown = tag.getInt("PortalCooldown");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        silent = tag.getBoolean("Silent");
        noGravity = tag.getBoolean("NoGravity");
        glowing = tag.getBoolean("Glowing");
        tags.clear();
        ListTag l = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < l.size(); i++) tags.add(l.getString(i));
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
    public void restoreFrom(Entity other) {
        CompoundTag tag = other.saveWithoutId(new CompoundTag());
        tag.remove("Dimension");
        load(tag);
        portalCooldown = other.portalCooldown;
    }

    // dimension change: a copy in the target level (the same object for players)
    @Nullable public Entity changeDimension(DimensionTransition t) {
        if (!(level instanceof ServerLevel from) || isRemoved()) return null;
        ServerLevel to = t.newLevel();
        if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.dimension())).isCanceled()) return null;
        if (this instanceof ServerPlayer player) {
            if (to != from) {
                from.removePlayerImmediately(player, RemovalReason.CHANGED_DIMENSION);
                unsetRemoved();
                setLevel(to);
            }
            moveTo(t.pos().x, t.pos().y, t.pos().z, t.yRot(), t.xRot());
            setDeltaMovement(t.speed());
            if (to != from) {
                to.addDuplicateFreshEntity(player);
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from.dimension(), to.dimension()));
            }
            t.postDimensionTransition().onTransition(this);
            return this;
        }
        // Riders do not follow: removing the old entity unseats them and they stay behind, whereas
        // the game moves them to the new level along with their vehicle.
        Entity copy = to == from ? this : type.create(to);
        if (copy == null) return null;
        if (copy != this) copy.restoreFrom(this);
        copy.moveTo(t.pos().x, t.pos().y, t.pos().z, t.yRot(), t.xRot());
        copy.setDeltaMovement(t.speed());
        if (copy != this) {
            to.addDuplicateFreshEntity(copy);
            remove(RemovalReason.CHANGED_DIMENSION);
        }
        t.postDimensionTransition().onTransition(copy);
        return copy;
    }

    @Override public String toString() { return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]"; }
}
