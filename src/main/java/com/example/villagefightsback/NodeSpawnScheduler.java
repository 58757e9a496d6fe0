package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Spreads node guard spawns across ticks so a big batch never lands in a
 * single tick.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class NodeSpawnScheduler {
    private NodeSpawnScheduler() {}

    private static final int SPACING = 20; // 1 s apart

    private static final class Batch {
        final ServerLevel level;
        final BlockPos node;
        final int stage;
        int remaining;
        long nextTick;

        Batch(ServerLevel level, BlockPos node, int stage, int count, long firstTick) {
            this.level = level; this.node = node; this.stage = stage;
            this.remaining = count; this.nextTick = firstTick;
        }
    }

    /**
     * Pending batches across all levels. They hold ServerLevel references, so they are cleared on
     * server stop.
     */
    private static final List<Batch> BATCHES = new ArrayList<>();

    /** Queue {@code count} barracks guards, one per second, the first right away. */
    public static void scheduleGuards(ServerLevel level, BlockPos node, int stage, int count) {
        if (count <= 0) return;
        // The first spawn is due at the current game time, so it happens on the next post-tick
        // pass.
        BATCHES.add(new Batch(level, node, stage, count, level.getGameTime()));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (BATCHES.isEmpty()) return;
        Iterator<Batch> it = BATCHES.iterator();
        while (it.hasNext()) {
            Batch b = it.next();
            // Each batch is timed against its own level's clock.
            if (b.level.getGameTime() < b.nextTick) continue;
            // Dead node = dead batch, but only checked while the chunk is loaded
            // (no chunk force-loading); an unloaded node just skips its turn.
            if (b.level.isLoaded(b.node)) {
                if (!(b.level.getBlockState(b.node).getBlock() instanceof AbstractNodeBlock)) {
                    it.remove();
                    continue;
                }
                try {
                    NodeSpawns.spawnGuard(b.level, b.node, b.stage); // BARRACKS: guards only
                } catch (Throwable t) {
                    TheVillageFightsBack.LOGGER.error(
                            "barracks guard spawn failed at {}", b.node, t);
                }
            }
            // The count drops even when the chunk is unloaded. A skipped turn loses that guard
            // instead of postponing it: count 3 means at most 3 attempts over about 40 ticks.
            b.remaining--;
            b.nextTick = b.level.getGameTime() + SPACING;
            if (b.remaining <= 0) it.remove();
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        BATCHES.clear();
    }
}
