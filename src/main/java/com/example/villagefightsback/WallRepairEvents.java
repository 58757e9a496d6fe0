package com.example.villagefightsback;

import com.example.villagefightsback.wall.WallPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Watches block breaks and explosions; if an affected block is a planned wall
 * position of a nearby brain node, re-opens that slot in the node's wall plan.
 *
 * Additionally, every {@link #SCAN_INTERVAL} ticks each loaded wall plan runs
 * {@link WallPlan#scanForDamage} to catch damage that no event reported.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class WallRepairEvents {

    /** ~96 blocks from the node. */
    private static final double MAX_WALL_DIST_SQR = 96.0 * 96.0;

    /** Scan all loaded wall plans for damage every N ticks (~1 s at 20 TPS). */
    private static final int SCAN_INTERVAL = 20;

    /** Window size passed to each plan's damage scan. */
    private static final int SCAN_WINDOW = 48;

    private WallRepairEvents() {}

    /** Periodic damage scan over all wall plans whose node is in a loaded chunk. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // All plans scan on the same tick, whenever the server tick count is a multiple of 20.
        if (server == null || server.getTickCount() % SCAN_INTERVAL != 0) return;

        BrainNodeData data = BrainNodeData.get(server);
        for (GlobalPos gp : data.blocks()) {
            ServerLevel level = server.getLevel(gp.dimension());
            // Nodes in unloaded chunks are skipped, so the scan never reads unloaded terrain.
            if (level == null || !level.isLoaded(gp.pos())) continue;
            WallPlan plan = data.getWallPlan(gp);
            // Saved data is marked dirty only when a scan reports a change.
            if (plan != null && plan.scanForDamage(level, SCAN_WINDOW)) {
                data.setDirty();
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        reopenIfWall(level, event.getPos());
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Each destroyed block is checked on its own, so one explosion can reopen several wall
        // slots.
        for (BlockPos pos : event.getAffectedBlocks()) {
            reopenIfWall(level, pos);
        }
    }

    private static void reopenIfWall(ServerLevel level, BlockPos pos) {
        BrainNodeData data = BrainNodeData.get(level.getServer());
        for (GlobalPos gp : data.blocks()) {
            if (!gp.dimension().equals(level.dimension())) continue;
            // 96 squared is 9216; a position farther than that from a node is never matched to its
            // plan.
            if (gp.pos().distSqr(pos) > MAX_WALL_DIST_SQR) continue;
            WallPlan plan = data.getWallPlan(gp);
            if (plan == null) continue;
            if (plan.reopenAt(pos)) {
                data.setDirty();
                // Stops at the first plan that reopens the slot, so overlapping nodes reopen it
                // only once.
                return;
            }
        }
    }
}
