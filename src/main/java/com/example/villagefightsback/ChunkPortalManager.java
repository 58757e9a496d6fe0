package com.example.villagefightsback;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Chunk portals: deterministic Overworld portal-wall rings on about 1% of chunks, dormant until a loaded stage-3
 * village activates them, then periodically emitting Limbo mobs. Stepping through one moves the player to the same
 * x/z in the other dimension; the Limbo-side ring is built on first use.
 *
 * <p>Ring blocks are real placed blocks, kept out of a 2-chunk exclusion zone around any overworld brain and out of
 * Limbo-drift chunks, and built only in chunks the overworld actually has loaded. Build-once state lives in
 * {@link ChunkPortalData}.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class ChunkPortalManager {
    private ChunkPortalManager() {}

    /** Fraction of chunks that roll as portals (a deterministic hash of seed + chunk coords). */
    private static final double CHANCE = 0.01;

    /** Salt for the chunk-portal roll. */
    private static final long SALT = 0x9A7C0FFEE5EED17L;

    /** Ring wall height in blocks (sits on the terrain surface). */
    private static final int WALL_HEIGHT = 8;

    /** Chebyshev chunk-distance from a brain inside which ring blocks are forbidden. */
    private static final int EXCLUDE_RADIUS = 2;

    /** Ticks between emergence attempts on one portal (~10 min). */
    private static final long EMERGE_INTERVAL = 12_000;

    /** Work budgets per manage call: chunks examined and rings built. */
    private static final int CHECK_BUDGET = 256;
    private static final int BUILD_BUDGET = 4;

    /** Chunk keys to examine (chunk-load events + one sweep after activation). */
    private static final ConcurrentLinkedQueue<Long> PENDING = new ConcurrentLinkedQueue<>();
    private static boolean swept = false;
    private static boolean lastEnabled = false;

    /** Pure eligibility predicate. True if (cx, cz) is a candidate portal chunk. */
    private static boolean isChunkPortal(long seed, int cx, int cz) {
        // Mixes the seed, the salt and both chunk coordinates, so the result depends only on these
        // inputs and the same chunks roll as portals on every restart.
        long h = seed ^ SALT ^ ((long) cx * 0x9E3779B97F4A7C15L) ^ ((long) cz * 0xC2B2AE3D27D4EB4FL);
        // The shift-and-multiply rounds spread the inputs across all 64 bits, so the high bits
        // used below change when cx or cz changes by one.
        h ^= (h >>> 30);
        h *= 0xBF58476D1CE4E5B9L;
        h ^= (h >>> 27);
        h *= 0x94D049BB133111EBL;
        h ^= (h >>> 31);
        // 53 high bits → a double in [0,1); a chunk is a portal while the draw lands inside CHANCE.
        double r = (h >>> 11) * 0x1.0p-53;
        // Example: a draw of 0.004 is a portal and 0.01 or above is not, so about one chunk in a
        // hundred passes.
        return r < CHANCE;
    }

    /** Eligible: a seed-roll portal chunk that has no Limbo drift and is outside every brain-exclusion zone. */
    private static boolean eligible(ServerLevel overworld, BrainNodeData brains, int cx, int cz) {
        long seed = overworld.getSeed();
        if (!isChunkPortal(seed, cx, cz)) return false;
        // The cheap seed roll runs first; the brain scan loops over every brain, so it runs last.
        if (LimboDrift.type(seed, cx, cz) != LimboDrift.Type.NONE) return false;
        return !excludedByBrain(brains, cx, cz);
    }

    /** True if any overworld brain sits within {@link #EXCLUDE_RADIUS} chunks. */
    private static boolean excludedByBrain(BrainNodeData brains, int cx, int cz) {
        for (GlobalPos gp : brains.blocks()) {
            if (!gp.dimension().equals(Level.OVERWORLD)) continue;
            // An arithmetic shift floors negative block coordinates too, e.g. x = -1 gives chunk
            // -1, not 0.
            int bx = gp.pos().getX() >> 4, bz = gp.pos().getZ() >> 4;
            // Chebyshev test: the forbidden area is a 5×5-chunk square centred on the brain's
            // chunk.
            if (Math.abs(bx - cx) <= EXCLUDE_RADIUS && Math.abs(bz - cz) <= EXCLUDE_RADIUS) return true;
        }
        return false;
    }

    // === Tick flow: discovery → build → emergence ===

    /** Queue newly-loaded overworld chunks for examination (build decided at tick time). */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!Config.chunkPortalsEnabled()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!Level.OVERWORLD.equals(serverLevel.dimension())) return;
        // The queue is concurrent and allows duplicates; drainPending skips keys that are already
        // portals.
        PENDING.add(event.getChunk().getPos().toLong());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Static state outlives one server in the same JVM, so it is reset here and the next world
        // starts with an empty queue and a fresh sweep.
        PENDING.clear();
        swept = false;
        lastEnabled = false;
    }

    /** Activation check, the one-time post-activation sweep, budgeted builds, then emergences. */
    public static void manage(MinecraftServer server, BrainNodeData brains) {
        boolean enabled = Config.chunkPortalsEnabled();
        // Chunks loaded while disabled were never queued, so the rising edge from off to on forces
        // a new sweep.
        if (enabled && !lastEnabled) swept = false; // re-enable without restart: redo the sweep
        lastEnabled = enabled;
        // Keys queued before disabling are dropped; the sweep on re-enable queues the chunks
        // around players again.
        if (!enabled) { PENDING.clear(); return; }
        ServerLevel overworld = server.overworld();
        ChunkPortalData data = ChunkPortalData.get(server);

        // Latching activation: once on, stays on.
        if (!data.isActivated() && anyStageThreeInReach(overworld, brains)) data.setActivated(true);
        if (!data.isActivated()) return;

        // Queue the chunks around players on the first post-activation tick that has players.
        if (!swept && !overworld.players().isEmpty()) { sweepLoadedChunks(overworld); swept = true; }

        // Builds run before emergences, so portals built this call already have a spawn time.
        drainPending(overworld, brains, data);
        emerge(overworld, data);
    }

    private static boolean anyStageThreeInReach(ServerLevel overworld, BrainNodeData brains) {
        for (GlobalPos gp : brains.blocks()) {
            if (!gp.dimension().equals(Level.OVERWORLD)) continue;
            // A stage-3 brain only activates portals while its block is loaded.
            if (!overworld.isLoaded(gp.pos())) continue; // unloaded brains don't count
            if (brains.econ(gp).getLevel() >= 3) return true;
        }
        return false;
    }

    /** Activation moment: queue every chunk within view distance + 1 of each overworld player. */
    private static void sweepLoadedChunks(ServerLevel overworld) {
        // Example: view distance 10 gives radius 11, or 23×23 = 529 keys per player, more than
        // CHECK_BUDGET, so they drain over several calls.
        int viewDistance = overworld.getServer().getPlayerList().getViewDistance() + 1;
        for (ServerPlayer player : overworld.players()) {
            ChunkPos center = player.chunkPosition();
            for (int dx = -viewDistance; dx <= viewDistance; dx++) {
                for (int dz = -viewDistance; dz <= viewDistance; dz++) {
                    PENDING.add(ChunkPos.asLong(center.x + dx, center.z + dz));
                }
            }
        }
    }

    /**
     * Drain the examination queue within the budgets: skip chunks that are already portals, aren't loaded, or
     * aren't eligible; build a ring in the rest and schedule their first emergence.
     */
    private static void drainPending(ServerLevel overworld, BrainNodeData brains, ChunkPortalData data) {
        int checks = CHECK_BUDGET;
        int built = 0;
        Long key;
        // The budget tests come before poll, so no key is taken off the queue once the budget runs
        // out. Each call examines at most 256 keys and builds at most 4 rings.
        while (checks-- > 0 && built < BUILD_BUDGET && (key = PENDING.poll()) != null) {
            int cx = ChunkPos.getX(key), cz = ChunkPos.getZ(key);
            if (data.isPortal(key)) continue;
            // Unloaded keys are dropped, not re-queued; the chunk's next load event queues it
            // again.
            if (!overworld.hasChunk(cx, cz)) continue; // only build in chunks that are loaded
            if (!eligible(overworld, brains, cx, cz)) continue;
            buildOverworldRing(overworld, cx, cz);
            // Recording the portal makes duplicate keys later in the queue skip it instead of
            // building again.
            data.addPortal(key);
            // Stagger the first emergence across a full interval so freshly-activated portals don't pulse in unison.
            data.nextSpawn().put(key, overworld.getGameTime() + (long) (overworld.random.nextDouble() * EMERGE_INTERVAL));
            built++;
        }
    }

    // === Ring build ===

    /** Place the four exterior walls of chunk {@code (cx, cz)} as portal panes at {@code y+1..y+WALL_HEIGHT}
     *  on the current terrain surface. */
    private static void buildOverworldRing(ServerLevel level, int cx, int cz) {
        // cx << 4 is the chunk's lowest block x, e.g. cx = -1 covers x -16..-1.
        int minX = cx << 4, maxX = minX + 15;
        int minZ = cz << 4, maxZ = minZ + 15;
        // North & south walls: X-axis panes.
        for (int x = minX; x <= maxX; x++) {
            placeColumnOnSurface(level, x, minZ, Direction.Axis.X);
            placeColumnOnSurface(level, x, maxZ, Direction.Axis.X);
        }
        // West & east walls: Z-axis panes.
        for (int z = minZ; z <= maxZ; z++) {
            placeColumnOnSurface(level, minX, z, Direction.Axis.Z);
            placeColumnOnSurface(level, maxX, z, Direction.Axis.Z);
        }
    }

    private static void placeColumnOnSurface(ServerLevel level, int x, int z, Direction.Axis axis) {
        BlockState pane = ModBlocks.CHUNK_PORTAL.get().defaultBlockState().setValue(LimboPortalBlock.AXIS, axis);
        int baseY = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z)).getY();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dy = 1; dy <= WALL_HEIGHT; dy++) {
            p.set(x, baseY + dy, z);
            // Replaceable-only: solid blocks stay untouched.
            if (level.getBlockState(p).canBeReplaced()) level.setBlock(p, pane, Block.UPDATE_CLIENTS);
        }
    }

    // === Emergence ===

    /** Per loaded active portal: every {@link #EMERGE_INTERVAL} ticks, spawn one roster mob just off a random wall,
     *  with its portal cooldown set. Portals in unloaded chunks are skipped. */
    private static void emerge(ServerLevel overworld, ChunkPortalData data) {
        long now = overworld.getGameTime();
        for (long key : data.portals()) {
            int cx = ChunkPos.getX(key), cz = ChunkPos.getZ(key);
            // The timer does not run while the chunk is unloaded. An overdue portal emerges once
            // on reload, then waits a full interval.
            if (!overworld.hasChunk(cx, cz)) continue; // skipped while unloaded
            Long next = data.nextSpawn().get(key);
            // A portal without a spawn time gets a staggered one instead of emerging at once.
            if (next == null) { data.nextSpawn().put(key, now + (long) (overworld.random.nextDouble() * EMERGE_INTERVAL)); continue; }
            if (now < next) continue;
            // The next time counts from now, not from the old due time, so missed intervals never
            // pile up.
            data.nextSpawn().put(key, now + EMERGE_INTERVAL);
            spawnEmergence(overworld, cx, cz);
        }
    }

    private static void spawnEmergence(ServerLevel level, int cx, int cz) {
        int minX = cx << 4, maxX = minX + 15, minZ = cz << 4, maxZ = minZ + 15;
        RandomSource rng = level.random;
        int x, z;
        switch (rng.nextInt(4)) {
            // Offsets of 2 put the mob two blocks outside the ring, not inside a pane.
            case 0 -> { x = minX + rng.nextInt(16); z = minZ - 2; } // just off the north wall
            case 1 -> { x = minX + rng.nextInt(16); z = maxZ + 2; } // just off the south wall
            case 2 -> { x = minX - 2; z = minZ + rng.nextInt(16); } // just off the west wall
            default -> { x = maxX + 2; z = minZ + rng.nextInt(16); } // just off the east wall
        }
        int y = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z)).getY();
        Mob mob = randomRosterMob(level, rng);
        if (mob == null) return;
        // The +0.5 centres the mob on the block, and y is the first free block above the surface.
        mob.moveTo(x + 0.5, y, z + 0.5, rng.nextFloat() * 360.0F, 0.0F);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.EVENT, null);
        mob.setPortalCooldown(); // grace: no instant ping-pong through the ring
        level.addFreshEntity(mob);
        level.sendParticles(ParticleTypes.PORTAL, x + 0.5, y + 1.0, z + 0.5, 24, 0.4, 0.6, 0.4, 0.25);
    }

    /** Uniform pick from the six Limbo mobs. Null if the entity couldn't be created. */
    private static Mob randomRosterMob(ServerLevel level, RandomSource rng) {
        return switch (rng.nextInt(6)) {
            case 0 -> ModEntities.LIMBO_PILLAGER.get().create(level);
            case 1 -> ModEntities.LIMBO_VINDICATOR.get().create(level);
            case 2 -> ModEntities.LIMBO_EVOKER.get().create(level);
            case 3 -> ModEntities.LIMBO_WITCH.get().create(level);
            case 4 -> ModEntities.LIMBO_RAVAGER.get().create(level);
            default -> ModEntities.LIMBO_PHANTOM.get().create(level);
        };
    }

    // === Portal crossing ===

    /**
     * Step through a chunk-portal ring. Overworld side: go to Limbo at the same x/z and the portal's y, building
     * the Limbo landing ring for that chunk once. Limbo side: go to the Overworld surface at the same x/z.
     */
    public static void crossPlayer(Player player, ServerLevel from, BlockPos portalPos) {
        if (!(player instanceof ServerPlayer sp)) return;
        MinecraftServer server = from.getServer();
        if (server == null) return;
        // Centres the arrival on the block the player is standing in.
        double x = Math.floor(player.getX()) + 0.5;
        double z = Math.floor(player.getZ()) + 0.5;
        if (Level.OVERWORLD.equals(from.dimension())) {
            ServerLevel limbo = server.getLevel(LimboDimension.LIMBO);
            if (limbo == null) return;
            int cx = (int) Math.floor(x) >> 4, cz = (int) Math.floor(z) >> 4;
            // The Limbo height comes from the pane that was touched, not from Limbo terrain. The
            // floor goes at y - 1.
            int y = portalPos.getY();
            // The landing is built before the teleport, so the player arrives on a floor.
            ensureLimboLanding(limbo, cx, cz, y);
            sp.teleportTo(limbo, x, y, z, sp.getYRot(), sp.getXRot());
        } else if (LimboDimension.LIMBO.equals(from.dimension())) {
            ServerLevel overworld = server.overworld();
            // The Limbo-side y is ignored, and the player lands on the overworld surface.
            int y = overworld.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.containing(x, 0, z)).getY();
            sp.teleportTo(overworld, x, y, z, sp.getYRot(), sp.getXRot());
        }
    }

    /** Build the Limbo landing for chunk {@code (cx, cz)} once: a fake-bedrock floor just below {@code y} and a
     *  portal ring rising from {@code y}. */
    private static void ensureLimboLanding(ServerLevel limbo, int cx, int cz, int y) {
        long key = ChunkPos.asLong(cx, cz);
        ChunkPortalData data = ChunkPortalData.get(limbo.getServer());
        // Built once per chunk key. Later crossings into the same chunk, even from another y,
        // reuse the first landing.
        if (data.isLimboRing(key)) return;
        int minX = cx << 4, maxX = minX + 15;
        int minZ = cz << 4, maxZ = minZ + 15;
        BlockState floor = ModBlocks.FAKE_BEDROCK.get().defaultBlockState();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int bx = minX; bx <= maxX; bx++) {
            for (int bz = minZ; bz <= maxZ; bz++) {
                // Unlike the overworld ring, this overwrites whatever Limbo has there.
                limbo.setBlock(p.set(bx, y - 1, bz), floor, Block.UPDATE_CLIENTS);
            }
        }
        for (int bx = minX; bx <= maxX; bx++) {
            placeLimboColumn(limbo, bx, minZ, y, Direction.Axis.X);
            placeLimboColumn(limbo, bx, maxZ, y, Direction.Axis.X);
        }
        for (int bz = minZ; bz <= maxZ; bz++) {
            placeLimboColumn(limbo, minX, bz, y, Direction.Axis.Z);
            placeLimboColumn(limbo, maxX, bz, y, Direction.Axis.Z);
        }
        data.addLimboRing(key);
    }

    private static void placeLimboColumn(ServerLevel limbo, int x, int z, int baseY, Direction.Axis axis) {
        BlockState pane = ModBlocks.CHUNK_PORTAL.get().defaultBlockState().setValue(LimboPortalBlock.AXIS, axis);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // The Limbo ring starts at baseY itself (dy 0..7), while overworld columns start one block
        // above the surface.
        for (int dy = 0; dy < WALL_HEIGHT; dy++) {
            limbo.setBlock(p.set(x, baseY + dy, z), pane, Block.UPDATE_CLIENTS);
        }
    }

}
