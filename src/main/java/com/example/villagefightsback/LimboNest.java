package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Nests for the Limbo islands: a 5x5 bowl of ANCIENT_DEBRIS with a wall around
 * its rim, filled with 1-3 limbo eggs.
 *
 * Placed either centered in a core cube ({@link #placeInCubeCenter}) or on top of
 * the terrain at a given position ({@link #placeOnTop}).
 */
public final class LimboNest {
    private LimboNest() {}

    /** Nest centered in the given core cube. */
    public static void placeInCubeCenter(ServerLevel level, LimboCubes.Cube c) {
        int cx = c.center(c.x0());
        int cz = c.center(c.z0());
        int floorY = c.y0() + 1; // bowl floor sits one block above the cube's bottom
        buildBowl(level, cx, floorY, cz);
        populate(level, cx, floorY + 1, cz, seedFor(cx, floorY, cz));
    }

    /**
     * Nest on the terrain's top deck at (cx, topY, cz). The bowl floor sits at
     * topY, with the eggs one block above it.
     */
    public static void placeOnTop(ServerLevel level, int cx, int topY, int cz) {
        buildBowl(level, cx, topY, cz);
        populate(level, cx, topY + 1, cz, seedFor(cx, topY, cz));
    }

    /**
     * Raise a 5x5 bowl whose floor sits at baseY. The outer ring is a two-block
     * wall; of the inner ring only the four corners get a single raised block.
     */
    private static void buildBowl(ServerLevel level, int cx, int baseY, int cz) {
        BlockState debris = Blocks.ANCIENT_DEBRIS.defaultBlockState();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int x = cx + dx;
                int z = cz + dz;
                // Floor.
                level.setBlock(m.set(x, baseY, z), debris, 2);

                // The ring is the larger of |dx| and |dz|. For example, (-2, 1) gives 2 and (1,
                // -1) gives 1.
                int ring = Math.max(Math.abs(dx), Math.abs(dz)); // 2 = outer ring, 1 = inner ring, 0 = center
                int rim = (ring == 2) ? 2 : (ring == 1) ? 1 : 0; // rim height above the floor
                for (int h = 1; h <= rim; h++) {
                    // Outer ring: full wall. Inner ring: only the four corners are raised.
                    if (ring == 2 || (ring == 1 && h == 1 && Math.abs(dx) == 1 && Math.abs(dz) == 1)) {
                        // Flag 2 sends the change to clients without triggering neighbour block
                        // updates.
                        level.setBlock(m.set(x, baseY + h, z), debris, 2);
                    }
                }
            }
        }
    }

    /**
     * Lay 1-3 limbo eggs inside the bowl, at deterministically-shuffled cells so
     * each nest looks slightly different but the same position always gives the
     * same nest. Cells that are not air are skipped.
     */
    private static void populate(ServerLevel level, int cx, int eggY, int cz, long seed) {
        RandomSource r = RandomSource.create(seed);
        int count = 1 + r.nextInt(3); // 1-3 eggs

        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // The 3x3 cells (inner ring + center), i.e. excluding the outer ring.
        List<int[]> cells = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) cells.add(new int[] { dx, dz });
        }
        // java.util.Random gets the same seed as the RandomSource, so the egg count and the cell
        // order both follow from the position alone.
        Collections.shuffle(cells, new Random(seed));

        BlockState egg = ModBlocks.LIMBO_EGG.get().defaultBlockState();
        int laid = 0;
        // The inner corners at eggY already hold debris from buildBowl, so at most 5 of the 9
        // cells can be air. If too few cells are air, fewer eggs than count are laid.
        for (int i = 0; laid < count && i < cells.size(); i++) {
            m.set(cx + cells.get(i)[0], eggY, cz + cells.get(i)[1]);
            if (level.getBlockState(m).isAir()) { level.setBlock(m, egg, 2); laid++; }
        }
    }

    private static long seedFor(int x, int y, int z) {
        // The int coordinates are promoted to long before multiplying, so large coordinates don't
        // overflow int. Because the terms are combined by XOR, different positions can still share
        // a seed.
        return (x * 132871L) ^ (y * 7919L) ^ (z * 40503L);
    }
}
