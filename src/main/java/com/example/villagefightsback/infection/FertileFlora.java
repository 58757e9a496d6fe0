package com.example.villagefightsback.infection;

import com.example.villagefightsback.RichSheepEntity;
import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * When a block converts on open, flat ground, it can sprout a small tree
 * (the custom fertile_log/fertile_leaves), which may bring a Rich Wool sheep,
 * or a fertile chorus flower. Every check bails on unloaded positions, so
 * it never loads a chunk.
 */
public final class FertileFlora {

    private static final double TREE_CHANCE = 0.002;
    private static final double CHORUS_CHANCE = 0.003;
    private static final float SHEEP_CHANCE = 0.08f;

    private static final int TRUNK_MIN = 4;
    private static final int TRUNK_MAX = 6;

    private static Block fertileLog;
    private static Block fertileLeaves;
    private static Block fertileChorusFlower;
    private static boolean resolved = false;

    private FertileFlora() {
    }

    /** Looks up the custom blocks once, on first use. */
    private static void resolve() {
        // The lookups run once and are never retried, whatever the registry returned.
        if (resolved) return;
        fertileLog = byId("fertile_log");
        fertileLeaves = byId("fertile_leaves");
        fertileChorusFlower = byId("fertile_chorus_flower");
        resolved = true;
    }

    private static Block byId(String name) {
        return BuiltInRegistries.BLOCK.get(TheVillageFightsBack.id(name));
    }

    /**
     * Roll a feature over a block that just converted with air above.
     * Silent no-op if anything is missing or fails.
     */
    public static void onConverted(ServerLevel level, BlockPos converted, StructureZones zones) {
        if (level == null || converted == null) return;
        try {
            resolve();
            BlockPos up = converted.above();
            // Checked before any state read, so the call never loads a chunk.
            if (!level.isLoaded(up)) return;
            // No feature roots inside a protected zone.
            if (zones.contains(up)) return;
            if (!level.getBlockState(up).isAir()) return;
            // Require open flat ground: the four horizontal neighbors at the
            // same Y must also be solid with clear air above.
            if (!flatOpenSurface(level, converted)) return;

            RandomSource rnd = level.getRandom();
            double roll = rnd.nextDouble();
            // One roll picks at most one feature. A roll below 0.002 grows a tree and a roll from
            // 0.002 to 0.005 places a chorus flower, so about 0.2% and 0.3% of qualifying
            // conversions get a feature and the rest get nothing.
            if (roll < TREE_CHANCE) {
                tryGrowTree(level, up, zones);
            } else if (roll < TREE_CHANCE + CHORUS_CHANCE) {
                tryPlaceChorus(level, up);
            }
        } catch (Throwable ignored) {
            // decorative flair must never crash the conversion tick
        }
    }

    private static boolean flatOpenSurface(ServerLevel level, BlockPos floor) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = floor.relative(d);
            if (!level.isLoaded(side)) return false;
            if (!level.getBlockState(side).blocksMotion()) return false; // needs solid ground
            if (!level.getBlockState(side.above()).isAir()) return false; // needs air above it
        }
        return true;
    }

    /** A tree rooted at {@code base} (= the air block above the converted block). */
    public static void tryGrowTree(ServerLevel level, BlockPos base, StructureZones zones) {
        resolve();
        if (fertileLog == null || fertileLeaves == null) return;
        RandomSource rnd = level.getRandom();
        // nextInt(3) gives 0 to 2, so the trunk is 4, 5 or 6 logs.
        int trunk = TRUNK_MIN + rnd.nextInt(TRUNK_MAX - TRUNK_MIN + 1);
        // Clear the column + canopy box, refusing to touch any existing build.
        for (int dy = 0; dy < trunk + 2; dy++) {
            BlockPos t = base.above(dy);
            if (!level.isLoaded(t) || !level.getBlockState(t).isAir()) return;
            if (zones.contains(t)) return;
        }
        // top is the height of the highest log, and the canopy spans top-1 to top+1. For a trunk
        // of 5, logs sit at dy 0 to 4 and leaves at dy 3 to 5, inside the 5×5×3 box checked below.
        int top = trunk - 1;
        for (int dy = top - 1; dy <= top + 1; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos l = base.offset(dx, dy, dz);
                    // Every check returns before anything is placed, so a refused tree leaves the
                    // world untouched.
                    if (!level.isLoaded(l)) return;
                    if (!level.getBlockState(l).isAir()) return;
                    if (zones.contains(l)) return;
                }
            }
        }

        BlockState log = fertileLog.defaultBlockState();
        // Forces an upright log only when the block has an axis property.
        if (fertileLog instanceof RotatedPillarBlock && log.hasProperty(BlockStateProperties.AXIS)) {
            log = log.setValue(BlockStateProperties.AXIS, Direction.Axis.Y);
        }
        for (int dy = 0; dy < trunk; dy++) {
            // Flag 3 notifies neighbours and sends the change to clients.
            level.setBlock(base.above(dy), log, 3);
        }

        BlockState leaves = fertileLeaves.defaultBlockState();
        // Canopy: two wide layers around the top of the trunk, a thinner cap above.
        placeLeafLayer(level, base, top - 1, 2, leaves);
        placeLeafLayer(level, base, top, 2, leaves);
        placeLeafLayer(level, base, top + 1, 1, leaves);

        // A Rich Wool sheep may spawn at the tree.
        RichSheepEntity.trySpawn(level, base, SHEEP_CHANCE);
    }

    private static void placeLeafLayer(ServerLevel level, BlockPos center, int dy, int radius, BlockState leaves) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx == 0 && dz == 0) continue; // trunk column
                // At radius 2 this leaves 20 leaves per layer: 25 minus the centre and the four
                // corners. At radius 1 only the four side blocks remain, because the centre is
                // skipped too.
                if (Math.abs(dx) == radius && Math.abs(dz) == radius) continue; // soften corners
                BlockPos l = center.offset(dx, dy, dz);
                if (level.isLoaded(l) && level.getBlockState(l).isAir()) {
                    level.setBlock(l, leaves, 3);
                }
            }
        }
    }

    private static void tryPlaceChorus(ServerLevel level, BlockPos base) {
        resolve();
        if (fertileChorusFlower == null) return;
        if (!level.isLoaded(base) || !level.getBlockState(base).isAir()) return;
        BlockPos up = base.above();
        // The flower needs two air blocks: its own and the one above.
        if (!level.isLoaded(up) || !level.getBlockState(up).isAir()) return;
        level.setBlock(base, fertileChorusFlower.defaultBlockState(), 3);
    }
}
