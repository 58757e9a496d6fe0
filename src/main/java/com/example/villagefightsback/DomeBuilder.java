package com.example.villagefightsback;

import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stage 4: a reinforced-glass dome that seals the village from aerial attacks. It is a half-sphere
 * shell resting on the top of the inner wall, as wide as the wall, centred over the brain node. Only
 * air and replaceable blocks are turned to glass.
 */
public final class DomeBuilder {
    private DomeBuilder() {}

    /** Builds the dome over the plan's wall; returns the number of glass blocks placed. */
    public static int build(ServerLevel level, WallPlan plan, BlockPos brainPos) {
        // The radius is the farthest horizontal distance of any wall block from the brain node.
        // The base sits one block above the highest wall block, or above the node if no wall block
        // is higher.
        double radius = 0;
        int wallTop = brainPos.getY();
        for (WallBlock wb : plan.blocks()) {
            double dx = wb.pos().getX() - brainPos.getX();
            double dz = wb.pos().getZ() - brainPos.getZ();
            radius = Math.max(radius, Math.sqrt(dx * dx + dz * dz));
            wallTop = Math.max(wallTop, wb.pos().getY());
        }
        // An empty plan, or a wall within one block of the node, builds nothing.
        if (radius < 1) return 0;
        BlockState glass = ModBlocks.REINFORCED_GLASS.get().defaultBlockState();
        int r = (int) Math.ceil(radius);
        int placed = 0;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // dy starts at 0, so only the upper half of the sphere is built.
        for (int dy = 0; dy <= r; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Keeps a shell one block thick. For example, radius 10.2 keeps cells at
                    // distances from 9.7 up to, but not including, 10.7.
                    if (d < radius - 0.5 || d >= radius + 0.5) continue;
                    p.set(brainPos.getX() + dx, wallTop + 1 + dy, brainPos.getZ() + dz);
                    if (!level.isInWorldBounds(p)) continue;
                    BlockState old = level.getBlockState(p);
                    // Solid blocks in the way are left standing and are not counted.
                    if (!old.isAir() && !old.canBeReplaced()) continue;
                    level.setBlock(p, glass, Block.UPDATE_ALL);
                    placed++;
                }
            }
        }
        return placed;
    }
}
