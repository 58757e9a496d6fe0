package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.goal.DariusDigDownGoal;
import com.example.villagefightsback.goal.GeneralDariusGoal;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * General Darius: a boss with a boss bar, full Limbo armour and the alien smasher, fighting through
 * {@link GeneralDariusGoal}. He may lead an escort squad of guards and can be tied to a home brain, which he
 * refunds when he despawns. Immune to fire and fall damage; harmful effects are stripped regularly.
 */
public class GeneralDariusEntity extends Monster {

    /**
     * The home brain is saved under these two keys, and both must be present for it to be
     * restored.
     */
    private static final String NBT_HOME_DIM = "darius_home_dim";
    private static final String NBT_HOME_POS = "darius_home_pos";

    /** Radius around Darius in which he looks for targets. */
    public static double BRAIN_RADIUS = 100.0;
    /**
     * This is the minimum max health a non-dangerous target needs while Darius has a home brain.
     */
    private static final double NEXT_TARGET_MIN_MAXHP = 50.0;
    /** Player kill count at which a player counts as dangerous. */
    public static final int DANGEROUS_PLAYER_KILLS = 3;
    /** Ticks between beam shots (~30s). */
    private static final int BEAM_COOLDOWN = 600;

    /**
     * Players join and leave the bar as they start and stop tracking him, so only players near him
     * see it.
     */
    private final ServerBossEvent bossBar =
            new ServerBossEvent(Component.literal("General Darius"), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.PROGRESS);
    /** Escort guards, by UUID. */
    private final Set<UUID> squad = new LinkedHashSet<>();

    /** The brain he belongs to — refunded when he despawns. */
    @Nullable private GlobalPos homeBrain;
    /**
     * This counts down once per server AI tick. At 20 ticks per second, BEAM_COOLDOWN of 600 is 30
     * seconds.
     */
    private int beamCooldown;
    /** Set once he's been refunded and despawned, to avoid doing it twice. */
    private boolean despawning;
    /** Set while he holds his below-half-health regen buff, so it's granted once per slide into that range. */
    private boolean lowHpBuffed;

    /** How long Obliteration lasts when Darius's strikes inflict it (60s). */
    private static final int OBLITERATION_TICKS = 1200;

    public GeneralDariusEntity(EntityType<? extends Monster> type, Level world) {
        super(type, world);
        // Together with removeWhenFarAway returning false, this means he never despawns by
        // distance.
        this.setPersistenceRequired();
        this.setCustomName(Component.literal("Darius"));
        this.setCustomNameVisible(true);
        this.xpReward = 100;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // A knockback resistance of 1.0 means he takes no knockback at all.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 50.0D)
                .add(Attributes.ATTACK_DAMAGE, 12.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.FOLLOW_RANGE, 64.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority: floating first, then combat, then digging down, and idle
        // looking last.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new GeneralDariusGoal(this));
        this.goalSelector.addGoal(2, new DariusDigDownGoal(this));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new DariusNavigation(this, level);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor lvl, DifficultyInstance diff, MobSpawnType reason, @Nullable SpawnGroupData data) {
        // super runs first, so the gear set below is the last equipment applied.
        SpawnGroupData result = super.finalizeSpawn(lvl, diff, reason, data);
        this.equipLimbo(EquipmentSlot.HEAD, ModArmor.LIMBO_HELMET.get());
        this.equipLimbo(EquipmentSlot.CHEST, ModArmor.LIMBO_ELYTRA_CHESTPLATE.get());
        this.equipLimbo(EquipmentSlot.LEGS, ModArmor.LIMBO_LEGGINGS.get());
        this.equipLimbo(EquipmentSlot.FEET, ModArmor.LIMBO_BOOTS.get());
        // He holds a copy, not the stack alienSmasher returns.
        this.setItemSlot(EquipmentSlot.MAINHAND, GuardWeapons.alienSmasher().copy());
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        return result;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        // A successful strike inflicts Obliteration on a non-player living target, if enabled in Config.
        if (hit && Config.dariusInflictsObliteration() && target instanceof LivingEntity living
                && !(target instanceof Player)) {
            // Obliteration lasts 60 s at amplifier 0. Players are never given it, whatever the
            // config says.
            living.addEffect(new MobEffectInstance(ModEffects.OBLITERATION, OBLITERATION_TICKS, 0, false, true, true));
        }
        return hit;
    }

    private void equipLimbo(EquipmentSlot slot, Item piece) {
        this.setItemSlot(slot, new ItemStack(piece));
        // A zero drop chance means no Limbo armour drops on death.
        this.setDropChance(slot, 0.0F);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // the smasher has a zero drop chance, so drop a copy of it here and empty the hand
        ItemStack smasher = this.getMainHandItem();
        // A copy is dropped and the hand emptied, so only one smasher leaves the body.
        if (!smasher.isEmpty()) {
            this.spawnAtLocation(smasher.copy());
            this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // no default equipment — his gear is set in finalizeSpawn
    }

    /**
     * Spawns {@code quantity} guards in a ring around Darius and adds them to his squad by UUID.
     * Does nothing if the guard entity type isn't available.
     */
    public void enrollEscort(ServerLevel level, int quantity) {
        // A zero or negative quantity spawns nothing.
        if (quantity <= 0) {
            return;
        }
        EntityType<?> guardType = MCACompat.entityTypeOrNull(ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard"));
        if (guardType == null) {
            return;
        }
        for (int i = 0; i < quantity; i++) {
            Entity spawned = guardType.create(level);
            if (!(spawned instanceof Mob muster)) {
                // A non-Mob entity was created but never added, so it is discarded at once.
                if (spawned != null) spawned.discard();
                continue;
            }
            double ang = level.random.nextDouble() * Math.PI * 2.0D;
            // Guards land 1.5 to 3.5 blocks out at Darius's own height, and the spot is not
            // checked for blocks.
            double dist = 1.5D + level.random.nextDouble() * 2.0D;
            muster.moveTo(this.getX() + Math.cos(ang) * dist, this.getY(), this.getZ() + Math.sin(ang) * dist,
                    level.random.nextFloat() * 360.0F, 0.0F);
            muster.finalizeSpawn(level, level.getCurrentDifficultyAt(muster.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
            level.addFreshEntity(muster);
            // Only UUIDs are kept, not entity references.
            this.squad.add(muster.getUUID());
        }
    }

    public void setHomeBrain(@Nullable GlobalPos gp) {
        this.homeBrain = gp;
    }

    @Nullable
    public GlobalPos getHomeBrain() {
        return homeBrain;
    }

    @Nullable
    public BlockPos getHomeBrainPos() {
        if (homeBrain == null) {
            return null;
        }
        // This returns null while he is in another dimension, so the position is never used
        // against the wrong world.
        if (level().dimension() != homeBrain.dimension()) {
            return null;
        }
        return homeBrain.pos();
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        // fire/lava can't hurt him; clear any burn so he doesn't render in flames
        this.clearFire();
        // Falling distance is reset every tick. causeFallDamage and hurt also refuse fall damage.
        this.fallDistance = 0.0F;
        // This runs every 8 ticks, since tickCount & 7 is tickCount mod 8.
        if ((this.tickCount & 7) == 0) {
            clearHarmfulEffects();
        }
        // break soft blocks he touches
        LimboGear.breakSoftBlocksOnContact(this);
        if (beamCooldown > 0) {
            beamCooldown--;
        }
        // Below half health (under 25 of his base 50) he gets Regeneration II for 30 s and the
        // special effect for 10 s. These are granted once per drop below half, and climbing back
        // to half or more re-arms them.
        if (this.getHealth() < this.getMaxHealth() * 0.5F) {
            if (!this.lowHpBuffed) {
                this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 600, 1, false, true, true));
                this.addEffect(new MobEffectInstance(ModEffects.DARIUS_SPECIAL_EFFECT, 200, 0, false, true,
                        true));
                this.lowHpBuffed = true;
            }
        } else {
            this.lowHpBuffed = false;
        }
        // how much health he has compared to max health
        this.bossBar.setProgress(this.getHealth() / this.getMaxHealth());
        // outline him only while he has a target
        this.setGlowingTag(this.getTarget() != null);
        // Squad upkeep runs every 10 ticks.
        if ((this.tickCount % 10) == 0) {
            DariusSquad.tick(sl, this, squad);
        }
    }

    // strip every harmful effect currently on him
    private void clearHarmfulEffects() {
        // Effects are collected into a list first, so none are removed while the active-effect
        // stream is still being read.
        List<Holder<MobEffect>> harmful = this.getActiveEffects().stream()
                .map(MobEffectInstance::getEffect)
                .filter(h -> h.value().getCategory() == MobEffectCategory.HARMFUL)
                .toList();
        for (Holder<MobEffect> e : harmful) {
            this.removeEffect(e);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Fire and fall damage are refused before reaching the normal damage handling.
        if (source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypeTags.IS_FALL)) {
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public void igniteForTicks(int ticks) {
        // no-op: he never catches fire
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // never despawns by distance
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    /** The threat with the highest max health (at least {@code minMaxHp}) within {@code radius} of {@code center}. */
    @Nullable
    public static LivingEntity biggestThreatNear(ServerLevel level, BlockPos center, double radius, double minMaxHp) {
        LivingEntity best = null;
        // Starting one below minMaxHp lets an entity with exactly minMaxHp win. Strict > keeps the
        // first found among ties.
        double bestHealth = minMaxHp - 1.0D;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(center).inflate(radius), GeneralDariusEntity::isThreat)) {
            if (e.getMaxHealth() > bestHealth) {
                bestHealth = e.getMaxHealth();
                best = e;
            }
        }
        return best;
    }

    private static boolean isThreat(LivingEntity e) {
        // Infected and Emerald entities are never threats, whatever isVillageThreat says.
        if (!e.isAlive() || Factions.isInfected(e) || Factions.isEmerald(e)) return false;
        return Factions.isVillageThreat(e);
    }

    /**
     * The huntable entity with the highest max health within {@link #BRAIN_RADIUS}. Dangerous players count as at
     * least 1000 max health; with a home brain, other targets need at least {@link #NEXT_TARGET_MIN_MAXHP} max health.
     */
    @Nullable
    public LivingEntity pickBiggestThreat() {
        if (!(level() instanceof ServerLevel sl)) return null;
        LivingEntity best = null;
        double bestHealth = -1.0D;
        // The search box is his bounding box widened by BRAIN_RADIUS each way, which is a cube,
        // not a sphere.
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(BRAIN_RADIUS), this::isHuntable)) {
            boolean dangerousPlayer = e instanceof Player pl && BrainReflexes.isDangerousPlayer(sl, pl, homeBrain);
            boolean navigableAtRange = dangerousPlayer || e.getMaxHealth() >= NEXT_TARGET_MIN_MAXHP;
            // Freelance Darius (no homeBrain) takes any huntable target regardless of health.
            if (homeBrain == null) navigableAtRange = true;
            if (!navigableAtRange) continue;
            // A dangerous player with 20 max health rates 1000 and outranks a 300-health mob. Ties
            // keep the first found.
            double effectiveHp = dangerousPlayer ? Math.max(e.getMaxHealth(), 1000.0D) : e.getMaxHealth();
            if (effectiveHp > bestHealth) {
                bestHealth = effectiveHp;
                best = e;
            }
        }
        return best;
    }

    private boolean isHuntable(LivingEntity e) {
        if (e == this || !e.isAlive() || Factions.isInfected(e) || Factions.isEmerald(e)) return false;
        // Players are huntable unless in creative or spectator mode, and skip the village-threat
        // check other entities need.
        if (e instanceof Player pl) return !pl.isCreative() && !pl.isSpectator();
        return Factions.isVillageThreat(e);
    }

    /** Fires the Limbo beam from his eyes toward the target's eyes, unless it's still on cooldown. */
    public void tryFireBeamAt(LivingEntity target) {
        if (beamCooldown > 0) return;
        Vec3 origin = getEyePosition();
        Vec3 dir = target.getEyePosition().subtract(origin).normalize();
        LimboBeam.fireFrom(this, origin, dir, SoundSource.HOSTILE);
        // The cooldown is only set after a shot has been fired.
        beamCooldown = BEAM_COOLDOWN;
    }

    /**
     * Releases his squad, refunds 64 emeralds to his home brain if it still exists, and discards him.
     * Idempotent via {@link #despawning}.
     */
    public void refundAndDespawn() {
        if (despawning) return;
        // The flag is set before any work, so repeat calls return at once and refund only once.
        despawning = true;
        if (level() instanceof ServerLevel sl) {
            DariusSquad.release(sl, squad);
            if (homeBrain != null) {
                BrainNodeData data = BrainNodeData.get(sl.getServer());
                // The refund goes only to a brain still listed in BrainNodeData, at 64 emeralds
                // per return.
                if (data.blocks().contains(homeBrain)) {
                    data.econ(homeBrain).addEmeralds(64);
                    BrainReflexes.logExternal(sl, homeBrain.pos(), "General Darius returns (+64)");
                }
            }
            sl.sendParticles(ParticleTypes.SCULK_SOUL,
                    getX(), getY() + 1.0D, getZ(), 24, 0.4D, 0.6D, 0.4D, 0.02D);
        }
        // Discard runs even outside a server level. remove then clears the boss bar and releases
        // the squad.
        this.discard();
    }

    // ---- boss bar visibility ----

    @Override
    public void startSeenByPlayer(ServerPlayer p) {
        super.startSeenByPlayer(p);
        this.bossBar.addPlayer(p);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer p) {
        super.stopSeenByPlayer(p);
        this.bossBar.removePlayer(p);
    }

    @Override
    public void remove(RemovalReason reason) {
        // All viewers are cleared, so no bar stays on screen once he is gone, whatever the removal
        // reason.
        this.bossBar.removeAllPlayers();
        if (level() instanceof ServerLevel sl) {
            // The squad is released on every removal, not only through refundAndDespawn.
            DariusSquad.release(sl, squad);
        }
        super.remove(reason);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (homeBrain != null) {
            // The dimension id is stored as a string and the position is packed into one long.
            tag.putString(NBT_HOME_DIM, homeBrain.dimension().location().toString());
            tag.putLong(NBT_HOME_POS, homeBrain.pos().asLong());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains(NBT_HOME_DIM) && tag.contains(NBT_HOME_POS)) {
            ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.parse(tag.getString(NBT_HOME_DIM)));
            this.homeBrain = GlobalPos.of(dim, BlockPos.of(tag.getLong(NBT_HOME_POS)));
        }
        // The name is restored if the saved entity has none.
        if (this.getCustomName() == null) {
            this.setCustomName(Component.literal("Darius"));
            this.setCustomNameVisible(true);
        }
    }
}
