// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, written from the mod's calls; not the game's code.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.raid.Raids;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private record Scheduled(BlockPos pos, Block block, long due) {}

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final StructureManager structureManager = new StructureManager();
    private final LongSet forcedChunks = new LongOpenHashSet();
    /** Chunks kept as saved (their biomes too) while unloaded; loaded again on the next touch. */
    private final LongSet unloaded = new LongOpenHashSet();
    private LongSet playerChunks = new LongOpenHashSet();
    private final Set<Long> randomTicking = new LinkedHashSet<>();
    private final List<Scheduled> scheduled = new ArrayList<>();
    private PoiManager poiManager;
    private Raids raids;
    private float spawnAngle;

    /** Stand-in constructor: the host's server creates each level with the folder its saved data lives in. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, @Nullable Path dataDir) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return this; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureManager structureManager() { return structureManager; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
    public PoiManager getPoiManager() { return poiManager == null ? poiManager = new PoiManager(this) : poiManager; }
    public Raids getRaids() { return raids == null ? raids = new Raids(this) : raids; }
    @Override public Scoreboard getScoreboard() { return server.getScoreboard(); }
    public long getSeed() { return server.getWorldData().getSeed(); }
    public void setDefaultSpawnPos(BlockPos pos, float angle) { spawnPos = pos.immutable(); spawnAngle = angle; }
    public float getSharedSpawnAngle() { return spawnAngle; }
    /** Stand-in: the centre of the nearest registered structure start within radius chunks (tags not told apart, as in StructureManager). */
    @Nullable public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos from, int radius, boolean skipKnown) {
        // skipKnown is ignored here; in the game it leaves out structures already found.
        BlockPos best = null;
        for (var s : structureManager.starts) {
            BlockPos c = s.getBoundingBox().getCenter();
            if (s.isValid() && Math.max(Math.abs((c.getX() >> 4) - (from.getX() >> 4)), Math.abs((c.getZ() >> 4) - (from.getZ() >> 4))) <= radius
                    && (best == null || c.distSqr(from) < best.distSqr(from))) best = c;
        }
        return best;
    }
    /**
     * This checks only whether each overlapped block blocks motion, where the game tests exact
     * collision shapes, colliding entities and the world border.
     */
    public boolean noCollision(AABB box) {
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7)))
            if (getBlockState(p).blocksMotion()) return false;
        return true;
    }

    /**
     * This sends nothing and returns 0, where the game sends the particles to players in range and
     * returns how many it sent them to.
     */
    public <T extends ParticleOptions> int sendParticles(T p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
    /**
     * This always returns false, where the game returns true when it sent the particles to that
     * player.
     */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T p, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return false; }

    // ---- chunks: first touch posts ChunkEvent.Load; a chunk a player leaves behind unloads (ChunkEvent.Unload) ----
    @Override public LevelChunk getChunk(int x, int z) {
        long k = ChunkPos.asLong(x, z);
        LevelChunk c = chunks.get(k);
        if (c == null) {
            c = new LevelChunk(this, new ChunkPos(x, z));
            chunks.put(k, c);
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(c, true));
        } else if (unloaded.remove(k)) NeoForge.EVENT_BUS.post(new ChunkEvent.Load(c, false));
        return c;
    }
    @Nullable LevelChunk loadedChunk(int x, int z) { long k = ChunkPos.asLong(x, z); return unloaded.contains(k) ? null : chunks.get(k); }
    /** Stand-in: loads the chunks within 2 of each player; those near a player last tick and no more (nor forced) unload. */
    private void loadChunksAroundPlayers() {
        LongSet near = new LongOpenHashSet();
        for (ServerPlayer p : players()) {
            int cx = p.getBlockX() >> 4, cz = p.getBlockZ() >> 4;
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) { getChunk(cx + dx, cz + dz); near.add(ChunkPos.asLong(cx + dx, cz + dz)); }
        }
        for (long k : playerChunks) if (!near.contains(k) && !forcedChunks.contains(k) && unloaded.add(k)) NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(chunks.get(k)));
        playerChunks = near;
    }
    public boolean setChunkForced(int x, int z, boolean add) {
        boolean changed = add ? forcedChunks.add(ChunkPos.asLong(x, z)) : forcedChunks.remove(ChunkPos.asLong(x, z));
        if (add) getChunk(x, z);
        return changed;
    }
    public LongSet getForcedChunks() { return forcedChunks; }

    // ---- block ticks ----
    @Override protected void onBlockStored(BlockPos pos, BlockState old, BlockState now) {
        if (now.isRandomlyTicking()) randomTicking.add(pos.asLong()); else randomTicking.remove(pos.asLong());
        getPoiManager().blockChanged(pos, old, now);
    }
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) { scheduled.add(new Scheduled(pos.immutable(), block, gameTime + Math.max(1, delay))); }

    // ---- entities ----
    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }
    @Nullable public Entity getEntity(UUID id) {
        for (Entity e : entities.values()) if (!e.isRemoved() && e.getUUID().equals(id)) return e;
        return null;
    }
    public Iterable<Entity> getAllEntities() { return standinEntities(); }
    public boolean addDuplicateFreshEntity(Entity e) { return addFreshEntity(e); }
    public void addNewPlayer(ServerPlayer p) { addFreshEntity(p); }
    public void removePlayerImmediately(ServerPlayer p, Entity.RemovalReason reason) { p.remove(reason); dropEntity(p); }

    private void dropEntity(Entity e) {
        if (entities.remove(e.getId()) != null) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }

    // ---- the level tick (MinecraftServer.tickServer calls it) ----
    public void tick(BooleanSupplier hasTime) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        loadChunksAroundPlayers();
        List<Scheduled> due = new ArrayList<>();
        scheduled.removeIf(s -> s.due <= gameTime && due.add(s));
        for (Scheduled s : due) { BlockState st = getBlockState(s.pos); if (st.is(s.block)) st.tick(this, s.pos, random); }
        int speed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        // Each tracked randomly ticking block gets its own chance of speed/4096, in any chunk,
        // loaded or not. With speed 3 that is 3/4096 per tick, close to the game, which picks 3
        // random spots in each 4096-block section. The game does this only in chunks within range
        // of a player.
        if (speed > 0) for (Long k : new ArrayList<>(randomTicking)) {
            if (random.nextInt(4096) >= speed) continue;
            BlockPos p = BlockPos.of(k);
            BlockState st = getBlockState(p);
            if (st.isRandomlyTicking()) st.randomTick(this, p, random);
        }
        for (net.minecraft.world.level.block.entity.BlockEntity be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
        if (raids != null) raids.tick();
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.isRemoved() || e.level() != this) continue;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
            ServerPlayer p = e instanceof ServerPlayer sp ? sp : null;
            if (p != null) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
            e.tick();
            if (p != null) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        for (Entity e : new ArrayList<>(entities.values())) if (e.isRemoved() || e.level() != this) dropEntity(e);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    // Runs the ticker the block gives for its block entity, as the chunk does each tick.
    @SuppressWarnings("unchecked")
    private <T extends net.minecraft.world.level.block.entity.BlockEntity> void tickBlockEntity(T be) {
        if (be.isRemoved()) return;
        BlockState st = getBlockState(be.getBlockPos());
        if (!(st.getBlock() instanceof net.minecraft.world.level.block.EntityBlock eb)) return;
        var ticker = eb.getTicker(this, st, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), st, be);
    }

    /** Stand-in: saves this level's SavedData (MinecraftServer.stop and saveAll call it). */
    public void save() { dataStorage.save(); }
}
