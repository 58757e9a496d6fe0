package com.example.villagefightsback;

import com.example.villagefightsback.infection.BlockMatcher;
import com.example.villagefightsback.infection.StructureZones;

import java.util.ArrayDeque;
import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Fertile and Rich Sculk Catalysts.
 *
 * When a mob dies within {@link #ACTIVATE_R} blocks (on each axis) of one of our catalysts, the nearest
 * catalyst "blooms": sculk ({@link BlockMatcher#sculk matching the catalyst tier}) spreads around the
 * death spot as a flood fill along the floor, stepping at most one block up or down per step, up to a
 * budget scaled to the dead mob's max health (clamped between {@link #MIN_SPREAD} and {@link #MAX_SPREAD}).
 * Protected blocks ({@link StructureZones#protectedAt}) and wooden doors are skipped.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class SculkCatalystEvents {

    private SculkCatalystEvents() {}

    /** Catalyst activation radius — 8 blocks. */
    private static final int ACTIVATE_R = 8;

    /** Local seep budget — kept small so it never sprawls across a biome. */
    private static final int MIN_SPREAD = 4;
    private static final int MAX_SPREAD = 24;

    private static final Direction[] HORIZ = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Deaths on the client are ignored.
        if (!(event.getEntity().level() instanceof ServerLevel sl)) return;
        BlockPos death = event.getEntity().blockPosition();
        Block fertile = ModBlocks.FERTILE_SCULK_CATALYST.get();
        Block rich = ModBlocks.RICH_SCULK_CATALYST.get();

        BlockPos best = null;
        boolean bestRich = false;
        double bestD = Double.MAX_VALUE;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // Scans the whole 17x17x17 cube (4913 positions), so reach is per axis, not a sphere.
        for (int dx = -ACTIVATE_R; dx <= ACTIVATE_R; dx++)
            for (int dy = -ACTIVATE_R; dy <= ACTIVATE_R; dy++)
                for (int dz = -ACTIVATE_R; dz <= ACTIVATE_R; dz++) {
                    m.set(death.getX() + dx, death.getY() + dy, death.getZ() + dz);
                    // Unloaded positions are skipped so the scan never forces chunks to load.
                    if (!sl.isLoaded(m)) continue;
                    BlockState s = sl.getBlockState(m);
                    boolean isF = s.is(fertile), isR = s.is(rich);
                    if (!isF && !isR) continue;
                    double d = m.distSqr(death);
                    // Strict < keeps the first catalyst found among equal distances. immutable()
                    // is needed because m is reused.
                    if (d < bestD) { bestD = d; best = m.immutable(); bestRich = isR; }
                }
        if (best == null) return;

        // Max health is truncated and clamped, e.g. 20 gives 20, 2 gives 4, 300 gives 24.
        int budget = Math.max(MIN_SPREAD, Math.min(MAX_SPREAD, (int) event.getEntity().getMaxHealth()));
        // Spread starts at the death spot, not the catalyst; the catalyst only picks the tier and
        // where the sound plays.
        int placed = spread(sl, death, bestRich, budget);
        if (placed > 0) {
            sl.playSound(null, best, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    /** BFS flood fill from the floor at the center. Each step moves horizontally to the neighbouring
     * floor block, which may sit at most one block higher or lower. Returns the number of blocks placed. */
    private static int spread(ServerLevel level, BlockPos center, boolean rich, int budget) {
        Block sculk = BlockMatcher.sculk(rich);
        // No sculk block for this tier means nothing spreads and no sound plays.
        if (sculk == null) return 0;
        BlockState target = sculk.defaultBlockState();

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        HashSet<Long> seen = new HashSet<>();
        // With no floor within one block of the death position the queue stays empty and 0 is
        // returned.
        BlockPos start = floorAt(level, center);
        if (start != null) queue.add(start);

        int placed = 0, guard = 0;
        // budget caps placements; guard caps polls at 4096 so long runs of rejected positions
        // still end.
        while (!queue.isEmpty() && placed < budget && guard++ < 4096) {
            BlockPos p = queue.poll();
            // A position can be queued twice before it is polled; seen drops the repeats here.
            if (!seen.add(p.asLong())) continue;
            BlockState s = level.getBlockState(p);
            if (BlockMatcher.isWoodenDoor(s)) continue;
            if (!BlockMatcher.isCandidate(level, p, s) || StructureZones.protectedAt(level, p)) continue;
            // Flag 3 triggers neighbour updates and sends the change to clients.
            level.setBlock(p, target, 3);
            placed++;
            // Only horizontal neighbours are queued. Height change comes from floorAt's one-block
            // search, so each step climbs or drops at most one block.
            for (Direction dir : HORIZ) {
                BlockPos nf = floorAt(level, p.relative(dir));
                if (nf != null && !seen.contains(nf.asLong())) queue.add(nf);
            }
        }
        return placed;
    }

    /** Find the floor at this lateral position: checks from one block above down to one block below and
     * returns the first loaded, solid, non-fluid block whose block above is air or replaceable. */
    private static BlockPos floorAt(ServerLevel level, BlockPos p) {
        // Checked top first, so on a step the higher floor wins: dy 1, then 0, then -1.
        for (int dy = 1; dy >= -1; dy--) {
            BlockPos g = p.above(dy);
            if (!level.isLoaded(g)) continue;
            BlockState s = level.getBlockState(g);
            if (s.isAir() || !s.getFluidState().isEmpty() || !s.blocksMotion()) continue;
            BlockState above = level.getBlockState(g.above());
            if (above.isAir() || above.canBeReplaced()) return g;
        }
        return null;
    }
}
