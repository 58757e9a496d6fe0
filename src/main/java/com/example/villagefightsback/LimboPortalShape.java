package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Limbo portal frame detection: a rectangle of fake obsidian around an interior of width 2-21 and
 * height 3-21. When lit, the interior becomes Limbo portal blocks and the frame turns into real
 * obsidian.
 */
public final class LimboPortalShape {

    /**
     * All bounds are inclusive interior sizes, not counting the frame.
     */
    private static final int MIN_W = 2, MAX_W = 21, MIN_H = 3, MAX_H = 21;

    private LimboPortalShape() {}

    /** Try to light a portal whose interior contains {@code firePos}, first along X, then along Z.
     * Returns {@code true} and places the portal if a complete frame is found. */
    public static boolean tryLight(ServerLevel level, BlockPos firePos) {
        // A cell that fits a frame on both axes lights along X.
        return tryAxis(level, firePos, Direction.Axis.X) || tryAxis(level, firePos, Direction.Axis.Z);
    }

    private static boolean tryAxis(ServerLevel level, BlockPos fire, Direction.Axis axis) {
        Direction right = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction left = right.getOpposite();
        // expand never counts the fire cell itself, so width = l + r + 1. Each side counts at most
        // MAX_W - 1, so width can reach 41 and is rejected below.
        int l = expand(level, fire, left, MAX_W), r = expand(level, fire, right, MAX_W);
        int d = expand(level, fire, Direction.DOWN, MAX_H), u = expand(level, fire, Direction.UP, MAX_H);
        int width = l + r + 1, height = d + u + 1;
        if (width < MIN_W || width > MAX_W || height < MIN_H || height > MAX_H) return false;

        BlockPos bottomLeft = fire.relative(left, l).relative(Direction.DOWN, d);
        // interior must be air, fire or portal
        for (int i = 0; i < width; i++)
            for (int j = 0; j < height; j++) {
                BlockPos p = bottomLeft.relative(right, i).relative(Direction.UP, j);
                if (!isInterior(level, p)) return false;
            }
        // every frame cell must be fake obsidian; bottom + top span the full width
        for (int i = 0; i < width; i++) {
            if (!isFrame(level, bottomLeft.relative(right, i).relative(Direction.DOWN, 1))) return false;
            if (!isFrame(level, bottomLeft.relative(right, i).relative(Direction.UP, height))) return false;
        }
        for (int j = 0; j < height; j++) {
            if (!isFrame(level, bottomLeft.relative(left, 1).relative(Direction.UP, j))) return false;
            if (!isFrame(level, bottomLeft.relative(right, width).relative(Direction.UP, j))) return false;
        }

        BlockState portal = ModBlocks.LIMBO_PORTAL.get().defaultBlockState().setValue(LimboPortalBlock.AXIS, axis);
        // UPDATE_KNOWN_SHAPE means no neighbour shape updates are sent while the interior is
        // filled.
        for (int i = 0; i < width; i++)
            for (int j = 0; j < height; j++)
                level.setBlock(bottomLeft.relative(right, i).relative(Direction.UP, j), portal,
                        Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        // The lit frame turns into real obsidian.
        BlockState solid = Blocks.OBSIDIAN.defaultBlockState();
        // Like the check above, this covers edges only. Corner blocks are left as they are.
        for (int i = 0; i < width; i++) {
            solidifyFrame(level, bottomLeft.relative(right, i).relative(Direction.DOWN, 1), solid);
            solidifyFrame(level, bottomLeft.relative(right, i).relative(Direction.UP, height), solid);
        }
        for (int j = 0; j < height; j++) {
            solidifyFrame(level, bottomLeft.relative(left, 1).relative(Direction.UP, j), solid);
            solidifyFrame(level, bottomLeft.relative(right, width).relative(Direction.UP, j), solid);
        }
        return true;
    }

    /** Swap a frame cell to plain obsidian, but only if it is still fake obsidian. */
    private static void solidifyFrame(ServerLevel level, BlockPos pos, BlockState solid) {
        if (level.getBlockState(pos).is(ModBlocks.FAKE_OBSIDIAN.get()))
            level.setBlock(pos, solid, Block.UPDATE_ALL);
    }

    private static int expand(ServerLevel level, BlockPos from, Direction dir, int max) {
        int n = 0;
        // i < max caps the count at max - 1 cells beyond the start.
        for (int i = 1; i < max && isInterior(level, from.relative(dir, i)); i++) n++;
        return n;
    }

    private static boolean isInterior(ServerLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        // Portal blocks count as interior, so a partly filled opening can still be lit. A lit
        // frame is real obsidian and no longer passes isFrame.
        return s.isAir() || s.getBlock() == Blocks.FIRE || s.is(ModBlocks.LIMBO_PORTAL.get());
    }

    private static boolean isFrame(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).is(ModBlocks.FAKE_OBSIDIAN.get());
    }

}
