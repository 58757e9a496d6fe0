// Stand-in for Minecraft's net.minecraft.world.level.Level, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    protected final ResourceKey<Level> dimension;
    protected final DimensionType dimensionType;
    protected final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<Long, Integer> columnTops = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected long gameTime, dayTime;
    protected BlockPos spawnPos = new BlockPos(0, 64, 0);
    private BlockState[] ground;
    private int groundTop;
    private DamageSources damageSources;
    private Scoreboard scoreboard;
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.dimensionType = DimensionType.forDimension(dimension);
        if (dimension == OVERWORLD) spawnPos = new BlockPos(0, -60, 0);
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    @Nullable public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return RegistryAccess.STANDIN; }
    public DamageSources damageSources() { return damageSources == null ? damageSources = new DamageSources(registryAccess()) : damageSources; }
    public Scoreboard getScoreboard() { return scoreboard == null ? scoreboard = new Scoreboard() : scoreboard; }
    public LevelLightEngine getLightEngine() { return lightEngine; }
    public DimensionType dimensionType() { return dimensionType; }
    public int getHeight() { return dimensionType.height(); }
    public int getMinBuildHeight() { return dimensionType.minY(); }
    /** Stand-in: the sea level the game's generators use, 32 in the nether and 63 elsewhere. */
    public int getSeaLevel() { return dimension == NETHER ? 32 : 63; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long t) { dayTime = t; }
    public void setGameTime(long t) { gameTime = t; }
    /**
     * Day is decided from the day time alone. Minecraft checks how dark the sky is, so rain and
     * thunder can also make it night there.
     */
    public boolean isDay() { return !dimensionType.hasFixedTime() && (dayTime % 24000 < 12500 || dayTime % 24000 >= 23500); }
    public Difficulty getDifficulty() { return getServer() != null ? getServer().getWorldData().getDifficulty() : Difficulty.NORMAL; }
    /**
     * Inhabited time is fixed at 0 and moon brightness at 0.5, while Minecraft takes both from the
     * chunk and the moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty(), dayTime, 0L, 0.5f); }
    public BlockPos getSharedSpawnPos() { return spawnPos; }
    public GameRules getGameRules() { return getServer() != null ? getServer().getGameRules() : GameRules.DEFAULTS; }
    public Holder<Biome> getBiome(BlockPos pos) { return Biome.forDimension(dimension); }
    public void close() {}

    // ---- blocks: stored per position, over a flat ground given by the dimension ----
    protected BlockState ground(int y) {
        if (ground == null) {
            int min = getMinBuildHeight();
            ground = new BlockState[getHeight()];
            groundTop = min - 1;
            for (int i = 0; i < ground.length; i++) {
                Block b = groundBlock(min + i);
                ground[i] = (b == null ? Blocks.AIR : b).defaultBlockState();
                if (b != null && b != Blocks.AIR) groundTop = min + i;
            }
        }
        int i = y - getMinBuildHeight();
        return i < 0 || i >= ground.length ? Blocks.AIR.defaultBlockState() : ground[i];
    }

    /** Stand-in ground rule: overworld bedrock/dirt/dirt/grass at -64..-61, nether bedrock + netherrack at 0..3, end stone at 46..48. */
    @Nullable protected Block groundBlock(int y) {
        if (dimension == OVERWORLD) return y == -64 ? Blocks.BEDROCK : y < -61 ? Blocks.DIRT : y == -61 ? Blocks.GRASS_BLOCK : null;
        if (dimension == NETHER) return y == 0 ? Blocks.BEDROCK : y <= 3 ? Blocks.NETHERRACK : null;
        if (dimension == END) return y >= 46 && y <= 48 ? Blocks.END_STONE : null;
        return null;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos.asLong());
        return s != null ? s : ground(pos.getY());
    }

    @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }
    public void setBlockEntity(BlockEntity be) { be.setLevel(this); blockEntities.put(be.getBlockPos().asLong(), be); }
    public void removeBlockEntity(BlockPos pos) { BlockEntity be = blockEntities.remove(pos.asLong()); if (be != null) be.setRemoved(); }
    /** Stand-in: the stored block entities (read by chunk views). */
    public Map<Long, BlockEntity> standinBlockEntities() { return blockEntities; }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos p = pos.immutable();
        long k = p.asLong();
        BlockState old = getBlockState(p);
        if (old == state) return false;
        if (state == ground(p.getY())) blocks.remove(k); else blocks.put(k, state);
        if (!state.isAir()) columnTops.merge(BlockPos.asLong(p.getX(), 0, p.getZ()), p.getY(), Math::max);
        onBlockStored(p, old, state);
        boolean changed = old.getBlock() != state.getBlock();
        // onRemove and onPlace run only when the block itself changes. Minecraft's chunk runs them
        // on every state change on the server.
        if (changed && !isClientSide) old.onRemove(this, p, state, (flags & 64) != 0);
        BlockEntity be = blockEntities.get(k);
        if (be != null && (changed || !(state.getBlock() instanceof EntityBlock))) { removeBlockEntity(p); be = null; }
        if (state.getBlock() instanceof EntityBlock eb) {
            if (be == null) { be = eb.newBlockEntity(p, state); if (be != null) setBlockEntity(be); }
            else be.setBlockState(state);
        }
        if (changed && !isClientSide) state.onPlace(this, p, old, (flags & 64) != 0);
        // Flag 2 is ignored, and no lighting or client update follows, unlike Minecraft.
        if (!isClientSide) updateNeighbours(p, state, old, flags, recursionLeft);
        return true;
    }

    // flag 1: neighbours' neighborChanged; unless flag 16: neighbours' updateShape (a neighbour turning to air is destroyed).
    private void updateNeighbours(BlockPos p, BlockState state, BlockState old, int flags, int recursionLeft) {
        if ((flags & 16) == 0 && recursionLeft > 0) for (Direction d : Direction.values()) {
            BlockPos np = p.relative(d);
            BlockState ns = getBlockState(np);
            if (ns.isAir()) continue;
            BlockState upd = ns.updateShape(d.getOpposite(), state, this, np, p);
            if (upd == ns) continue;
            if (upd.isAir()) destroyBlock(np, (flags & 32) == 0, null, recursionLeft - 1);
            else setBlock(np, upd, flags & ~33, recursionLeft - 1);
        }
        if ((flags & 1) != 0) updateNeighborsAt(p, old.getBlock());
    }

    /** Stand-in hook: called after a block state is stored (ServerLevel keeps random-tick and POI records). */
    protected void onBlockStored(BlockPos pos, BlockState old, BlockState now) {}

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (isMoving ? 64 : 0)); }

    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity entity, int recursionLeft) {
        BlockState s = getBlockState(pos);
        if (s.isAir()) return false;
        if (drop && !isClientSide) Block.dropResources(s, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        return setBlock(pos, s.getFluidState().createLegacyBlock(), 3);
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        ground(0);
        Integer top = columnTops.get(BlockPos.asLong(x, 0, z));
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int y = Math.max(top == null ? groundTop : top, groundTop); y >= getMinBuildHeight(); y--)
            if (type.isOpaque().test(getBlockState(m.set(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }

    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }
    /**
     * Every position counts as loaded here, while Minecraft checks whether its chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos); }

    // ---- no-op effects ----
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}
    public void addParticle(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {}
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {}
    public void broadcastEntityEvent(Entity entity, byte event) {}
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) {
            BlockState ns = getBlockState(pos.relative(d));
            if (!ns.isAir() && !isClientSide) ns.handleNeighborChanged(this, pos.relative(d), block, pos, false);
        }
    }
    public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }
    /**
     * Nothing is queued here, so blocks waiting on a scheduled tick never receive it, while
     * Minecraft queues the tick.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {}

    // ---- entities ----
    public boolean addFreshEntity(Entity e) {
        if (e.isRemoved() || entities.containsKey(e.getId())) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        entities.put(e.getId(), e);
        return true;
    }
    @Nullable public Entity getEntity(int id) { Entity e = entities.get(id); return e == null || e.isRemoved() ? null : e; }
    /** Stand-in: every entity in the level (removed ones excluded). */
    public List<Entity> standinEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.isRemoved()) out.add(e);
        return out;
    }
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : standinEntities()) if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : standinEntities()) if (cls.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : standinEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }
    @Nullable public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    // ---- explosions ----
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction i) { return explode(source, null, null, x, y, z, radius, fire, i); }
    /**
     * calc is ignored here, while Minecraft uses it to decide block resistance and entity damage.
     */
    public Explosion explode(@Nullable Entity source, @Nullable DamageSource dmg, @Nullable ExplosionDamageCalculator calc, double x, double y, double z, float radius, boolean fire, ExplosionInteraction i) {
        Explosion.BlockInteraction bi = switch (i) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            // BLOCK and TNT always decay drops here. Minecraft picks decay for BLOCK, MOB and TNT
            // from their drop-decay game rules, and the TNT rule defaults to no decay.
            case BLOCK, TNT -> Explosion.BlockInteraction.DESTROY_WITH_DECAY;
            case MOB -> getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING) ? Explosion.BlockInteraction.DESTROY_WITH_DECAY : Explosion.BlockInteraction.KEEP;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
        };
        // No ExplosionEvent.Start is posted first, so the blast cannot be cancelled, unlike
        // NeoForge's Level.explode.
        Explosion ex = new Explosion(this, source, dmg, x, y, z, radius, fire, bi);
        ex.explode();
        ex.finalizeExplosion(true);
        return ex;
    }
}
