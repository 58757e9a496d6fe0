/*
 * Keeps chunks of the limbo dimension filled from twin chunks in another dimension, and keeps
 * block edits in step both ways. When a server-side limbo chunk loads and LimboDrift gives it a
 * type other than NONE, it is linked in LINKS and REVERSE and queued. Each server tick copies at
 * most four sections from the twin into limbo, taking jobs in turn, and then copies block entities
 * and resends the chunk after the last section. Breaks and placements in a linked limbo chunk are
 * written to its twin, and those in a twin chunk are written to every limbo chunk linked to it.
 * Unloading a limbo chunk drops its links, and its queued job is discarded when it is next polled.
 */
package com.example.villagefightsback;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboDriftEvents {

    private LimboDriftEvents() {}

    /** live limbo chunk → its twin in the other phase. */
    private record Link(LimboDrift.Type type, ResourceKey<Level> twinDim, ChunkPos twinChunk) {}

    /**
     * Keyed by the limbo chunk's packed ChunkPos; an entry is added when the chunk loads with a
     * drift type and removed when it unloads.
     */
    private static final Map<Long, Link> LINKS = new ConcurrentHashMap<>();
    /** twin chunk key → the limbo chunks booked from it (for twin → limbo edits). */
    private static final Map<String, Set<Long>> REVERSE = new ConcurrentHashMap<>();

    /** resumable per-chunk jobs: {limboChunkKey, nextSection}. */
    private static final ArrayDeque<long[]> QUEUE = new ArrayDeque<>();
    /**
     * Keys that have a job in QUEUE, so enqueue never adds a second job for a key already marked
     * here.
     */
    private static final Set<Long> QUEUED = ConcurrentHashMap.newKeySet();

    /**
     * With one queued chunk and 24 sections, the copy takes 24 / 4 = 6 ticks; with several chunks,
     * their sections are interleaved.
     */
    private static final int BUDGET = 4;        // sections mirrored per tick
    /**
     * job[1] runs from 0 to 23, and the job finishes once it reaches 24.
     */
    private static final int SECTIONS = 24;     // sections copied per chunk

    /**
     * The dimension id is part of the key because different drift types can point into different
     * dimensions, and a packed chunk position alone could collide across them.
     */
    private static String twinKey(ResourceKey<Level> dim, ChunkPos cp) {
        return dim.location() + "|" + cp.toLong();
    }

    // ── enrollment ─────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!LimboDimension.LIMBO.equals(level.dimension())) return;
        ChunkPos cp = event.getChunk().getPos();
        // The type depends only on the seed and the chunk coordinates, so a chunk gets the same
        // type and twin every time it loads.
        LimboDrift.Type type = LimboDrift.type(level.getSeed(), cp.x, cp.z);
        if (type == LimboDrift.Type.NONE) return;

        ChunkPos twin = LimboDrift.twinChunk(type, cp.x, cp.z);
        ResourceKey<Level> twinDim = LimboDrift.twinDimension(type);
        long key = cp.toLong();
        LINKS.put(key, new Link(type, twinDim, twin));
        // Several limbo chunks can map to one twin chunk, so each twin key holds a set of limbo
        // keys.
        REVERSE.computeIfAbsent(twinKey(twinDim, twin), k -> ConcurrentHashMap.newKeySet()).add(key);
        // A new job starts at section 0, which also triggers entity displacement.
        enqueue(key);
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!LimboDimension.LIMBO.equals(level.dimension())) return;
        long key = event.getChunk().getPos().toLong();
        // Both directions of the link are undone, and a twin's set is dropped once empty so
        // REVERSE keeps no empty sets.
        Link link = LINKS.remove(key);
        if (link != null) {
            String tk = twinKey(link.twinDim, link.twinChunk);
            Set<Long> set = REVERSE.get(tk);
            if (set != null) {
                set.remove(key);
                if (set.isEmpty()) REVERSE.remove(tk);
            }
        }
        QUEUED.remove(key);      // a stale queued job self-expires when its chunk is gone
    }

    // ── mirroring ──────────────────────────────────────────────────────────

    private static void enqueue(long key) {
        if (QUEUED.add(key)) QUEUE.add(new long[]{key, 0});
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel limbo = server.getLevel(LimboDimension.LIMBO);
        if (limbo == null) return;
        if (QUEUE.isEmpty()) return;             // nothing to do, skip profiling
        long profileStart = ModProfiler.now();

        int budget = BUDGET;
        // Stale jobs are skipped without using budget, so the guard caps the number of polls; with
        // 10 queued jobs, at most 10 + 4 + 8 = 22 polls happen.
        int guard = QUEUE.size() + BUDGET + 8;
        while (budget > 0 && !QUEUE.isEmpty() && guard-- > 0) {
            long[] job = QUEUE.poll();
            long key = job[0];
            Link link = LINKS.get(key);
            ChunkPos limboChunkPos = new ChunkPos(key);
            // The hasChunk test keeps getChunk below from being asked for a limbo chunk that is no
            // longer loaded.
            if (link == null || !limbo.hasChunk(limboChunkPos.x, limboChunkPos.z)) {
                QUEUED.remove(key);              // unloaded or unmarked → stale job
                continue;
            }
            ServerLevel twin = server.getLevel(link.twinDim);
            if (twin == null) { QUEUED.remove(key); continue; }

            LevelChunk limboChunk = limbo.getChunk(limboChunkPos.x, limboChunkPos.z);
            // getChunk on the twin level may load that chunk if it is not already loaded.
            LevelChunk twinChunk = twin.getChunk(link.twinChunk.x, link.twinChunk.z);

            // Entities are moved only before the first section is copied, so they are out of the
            // way before any terrain arrives.
            if (job[1] == 0L) displaceEntities(limbo, limboChunkPos);
            LimboDrift.copySection(limbo, limboChunk, twinChunk, link.type, (int) job[1]);
            budget--;

            // An unfinished job goes to the tail of the queue, so queued chunks advance one
            // section per turn in rotation.
            int next = (int) job[1] + 1;
            if (next < SECTIONS) {
                QUEUE.add(new long[]{key, next});
            } else {
                // Block entities and the client resend happen once, after all 24 sections have
                // been copied.
                LimboDrift.copyBlockEntities(limbo, limboChunk, twinChunk);
                LimboDrift.resend(limbo, limboChunk);
                QUEUED.remove(key);
            }
        }
        ModProfiler.add("limbo.drift", profileStart);
    }

    // ── edits mirrored between limbo and its twins ─────────────────────────

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // A break is mirrored as air at the matching position.
        mirror(event.getLevel(), event.getPos(), Blocks.AIR.defaultBlockState());
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        mirror(event.getLevel(), event.getPos(), event.getPlacedBlock());
    }

    /**
     * The flag value 3 makes setBlock notify neighbours and send the change to clients.
     */
    private static void mirror(LevelAccessor raw, BlockPos pos, BlockState state) {
        if (!(raw instanceof ServerLevel level)) return;
        MinecraftServer server = level.getServer();
        if (server == null) return;
        ChunkPos cp = new ChunkPos(pos);
        if (LimboDimension.LIMBO.equals(level.dimension())) {
            // player editing limbo itself → push to the twin
            Link link = LINKS.get(cp.toLong());
            if (link == null) return;
            ServerLevel twin = server.getLevel(link.twinDim);
            if (twin == null) return;
            // Positions that map outside the twin level's build height are skipped.
            BlockPos twinPos = LimboDrift.toTwinBlock(link.twinChunk, pos);
            if (!twin.isOutsideBuildHeight(twinPos)) twin.setBlock(twinPos, state, 3);
        } else {
            // player editing twin terrain → push to every limbo chunk floating from here
            Set<Long> limboKeys = REVERSE.get(twinKey(level.dimension(), cp));
            if (limboKeys == null || limboKeys.isEmpty()) return;
            ServerLevel limbo = server.getLevel(LimboDimension.LIMBO);
            if (limbo == null) return;
            // The same edit is applied to every limbo chunk currently linked to this twin chunk,
            // each with its own position mapping.
            for (Long key : limboKeys) {
                BlockPos limboPos = LimboDrift.toLimboBlock(new ChunkPos(key), pos);
                if (!limbo.isOutsideBuildHeight(limboPos)) limbo.setBlock(limboPos, state, 3);
            }
        }
    }

    // ── displacement ───────────────────────────────────────────────────────

    /** Non-player entities in a chunk that is about to start drifting get
     * moved one chunk over, onto a floor, before the terrain is copied in. */
    private static void displaceEntities(ServerLevel limbo, ChunkPos cp) {
        // The box covers the chunk's full footprint and the level's whole build height; one block
        // is added to the maximum x and z because AABB bounds are coordinates and not block
        // indices.
        AABB box = new AABB(cp.getMinBlockX(), limbo.getMinBuildHeight(), cp.getMinBlockZ(),
                cp.getMaxBlockX() + 1, limbo.getMaxBuildHeight(), cp.getMaxBlockZ() + 1);
        // Players are never moved here.
        List<Entity> units = limbo.getEntitiesOfClass(Entity.class, box, e -> !(e instanceof Player));
        if (units.isEmpty()) return;
        long seed = limbo.getSeed();
        // Prefer a neighbouring NONE (stable) chunk to push towards; fall back to +x.
        int[][] dirs = {{1,0},{-1,0},{0,1},{0,-1},{1,1},{1,-1},{-1,1},{-1,-1}};
        // If no neighbour is NONE, entities are shifted by +16 on x.
        int sx = 1, sz = 0;
        // Neighbours are tried in order: the four sides first, then the diagonals, and the first
        // NONE wins. If only (0,-1) is NONE, each entity moves 16 blocks toward negative z; a
        // diagonal moves 16 on both axes.
        for (int[] d : dirs) {
            if (LimboDrift.type(seed, cp.x + d[0], cp.z + d[1]) == LimboDrift.Type.NONE) {
                sx = d[0]; sz = d[1]; break;
            }
        }
        for (Entity e : units) {
            double nx = e.getX() + sx * 16.0;
            double nz = e.getZ() + sz * 16.0;
            // A floor is made under the destination first, and the entity keeps its Y and moves
            // exactly one chunk over.
            LimboDimension.ensureFloorUnder(limbo, BlockPos.containing(nx, e.getY(), nz));
            e.teleportTo(nx, e.getY(), nz);
        }
    }
}
