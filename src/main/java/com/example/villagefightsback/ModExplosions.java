/*
 * Scans the (2·radius+1)³ cube around center, keeps only cells inside the sphere, and places fire
 * with neighbour updates. With radius 0 it tests only center.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * Shared scorch-fire field — leaves fire blocks on air cells above a sturdy
 * surface within {@code radius}.
 */
public final class ModExplosions {

    private ModExplosions() {}

    public static void scorch(ServerLevel level, BlockPos center, int radius) {
        // Squared as a long so a large radius cannot overflow int.
        long r2 = (long) radius * radius;
        for (BlockPos bp : BlockPos.betweenClosed(
                center.offset(-radius, -radius, -radius),
                center.offset(radius, radius, radius))) {
            // Spherical cut: with radius 2, (2,0,0) has distSqr 4 and stays, while (2,1,0) has 5
            // and is skipped.
            if (center.distSqr(bp) > r2) continue;
            if (!level.getBlockState(bp).isAir()) continue;
            BlockPos below = bp.below();
            if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) continue;
            // betweenClosed reuses one mutable position, so it is copied before being passed on.
            level.setBlockAndUpdate(bp.immutable(), Blocks.FIRE.defaultBlockState());
        }
    }
}
