/*
 * Bedrock replacement and cube building in the Limbo dimension, spread across server ticks.
 * onChunkLoad records each loaded Limbo chunk as a packed key in a shared queue; onServerTick
 * drains up to 64 keys a tick, swaps every bedrock block in each chunk for fake bedrock and builds
 * the seed-chosen cube for that chunk when the saved cube data allows it.
 */
package com.example.villagefightsback;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Queues Limbo chunks as they load and, a batch per server tick, converts
 * their bedrock to fake bedrock and builds any cube that belongs to them.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboWorldgenEvents {

    private LimboWorldgenEvents() {}

    /** Loaded chunk keys waiting to be processed, drained a batch per tick. */
    private static final ConcurrentLinkedQueue<Long> PENDING = new ConcurrentLinkedQueue<>();
    /**
     * Caps work per tick; with 200 queued keys the backlog clears over four ticks (64, 64, 64, 8).
     */
    private static final int CHECKS_PER_TICK = 64;

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        if (!LimboDimension.LIMBO.equals(sl.dimension())) return;
        // Chunk positions are packed into a long; onServerTick unpacks them with ChunkPos.getX and
        // getZ.
        PENDING.add(event.getChunk().getPos().toLong());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel limbo = server.getLevel(LimboDimension.LIMBO);
        if (limbo == null) return;
        long profileStart = ModProfiler.now();
        LimboCubeData data = LimboCubeData.get(limbo);
        long seed = limbo.getSeed();
        for (int i = 0; i < CHECKS_PER_TICK; i++) {
            Long key = PENDING.poll();
            if (key == null) break;
            int cx = ChunkPos.getX(key);
            int cz = ChunkPos.getZ(key);
            // A chunk unloaded before its turn is dropped, not re-queued; it is queued again only
            // if it loads again.
            if (!limbo.hasChunk(cx, cz)) continue;
            migrateBedrock(limbo, cx, cz);
            LimboCubes.Cube cube = LimboCubes.cubeForChunk(seed, cx, cz);
            if (cube == null) continue;
            // Bedrock conversion runs for every processed load, but the cube is built only when
            // markBuilt returns true for this key.
            if (data.markBuilt(key)) LimboCubes.build(limbo, cube);
        }
        ModProfiler.add("limbo.cubes", profileStart);
    }

    /** Converts any bedrock in a loaded chunk to fake bedrock. */
    private static void migrateBedrock(ServerLevel limbo, int cx, int cz) {
        LevelChunk chunk = limbo.getChunkSource().getChunkNow(cx, cz);
        if (chunk == null) return;
        Predicate<BlockState> isBedrock = s -> s.is(Blocks.BEDROCK);
        BlockState fake = ModBlocks.FAKE_BEDROCK.get().defaultBlockState();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        LevelChunkSection[] sections = chunk.getSections();
        for (int idx = 0; idx < sections.length; idx++) {
            LevelChunkSection sec = sections[idx];
            // Sections that are all air, or that maybeHas says cannot contain bedrock, are skipped
            // without scanning their 4096 states.
            if (sec.hasOnlyAir() || !sec.maybeHas(isBedrock)) continue;
            // Section index to world Y: with a minimum build height of -64, index 2 starts at y
            // -32.
            int y0 = limbo.getMinBuildHeight() + (idx << 4);
            for (int dy = 0; dy < 16; dy++)
                for (int dx = 0; dx < 16; dx++)
                    for (int dz = 0; dz < 16; dz++) {
                        if (sec.getBlockState(dx, dy, dz).is(Blocks.BEDROCK)) {
                            // Chunk x -3 with dx 5 gives world x -43; flag 2 sends the change to
                            // clients.
                            limbo.setBlock(m.set((cx << 4) + dx, y0 + dy, (cz << 4) + dz),
                                    fake, 2);
                        }
                    }
        }
    }
}
