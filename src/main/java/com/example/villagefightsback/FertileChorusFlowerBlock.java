/*
 * Grows a chorus flower through random ticks: each tick the flower climbs (its block becomes a
 * plant segment and a same-age flower appears above), branches sideways into flowers one age
 * older, or is set to DEAD_AGE, which stops further random ticks. updateShape schedules a tick,
 * and tick breaks the flower once canSurvive fails. The plant block comes from a supplier and is
 * cast to FertileChorusPlantBlock when segments are placed. Fertile end stone is looked up in the
 * registry once and cached in a static field. New flowers are refused where
 * StructureZones.protectedAt reports protection.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.infection.StructureZones;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChorusFlowerBlock;
import net.minecraft.world.level.block.ChorusPlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A variant of {@link net.minecraft.world.level.block.ChorusFlowerBlock}
 * that grows on end stone, fertile end stone or any solid ground, leaves
 * {@link FertileChorusPlantBlock} segments behind as it grows, and does not
 * spread into protected structure zones.
 */
public class FertileChorusFlowerBlock extends ChorusFlowerBlock {
    /**
     * Ages run 0..5, matching the AGE_5 range; age 5 is final.
     */
    public static final int DEAD_AGE = 5;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_5;
    private final Supplier<? extends Block> plantSupplier;
    /**
     * The cache is shared by every instance and stays null until the first lookup.
     */
    private static @Nullable Block fertileEndStone;

    public FertileChorusFlowerBlock(BlockBehaviour.Properties properties, Supplier<? extends Block> plant) {
        // The actual plant block is resolved lazily through plantSupplier;
        // the vanilla plant only satisfies the super constructor.
        super(Blocks.CHORUS_PLANT, properties);
        // plant() casts on every call, so the supplier must yield a ChorusPlantBlock, and a
        // FertileChorusPlantBlock wherever segments are placed.
        this.plantSupplier = plant;
        registerDefaultState(this.stateDefinition.any().setValue(AGE, 0));
    }

    private ChorusPlantBlock plant() {
        return (ChorusPlantBlock) plantSupplier.get();
    }

    private static Block fertileEndStone() {
        // While the lookup yields null the field stays null, so the lookup repeats on later calls.
        if (fertileEndStone == null) {
            fertileEndStone = BuiltInRegistries.BLOCK.get(TheVillageFightsBack.id("fertile_end_stone"));
        }
        return fertileEndStone;
    }

    /** End stone, fertile end stone, or any other non-air block that blocks motion. */
    private static boolean isGround(BlockState below) {
        // End stone and fertile end stone are accepted before the generic solid check runs.
        if (below.is(Blocks.END_STONE)) return true;
        Block fes = fertileEndStone();
        if (fes != null && below.is(fes)) return true;
        return !below.isAir() && below.blocksMotion();
    }

    // Breaks the flower once it has lost its support.
    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.canSurvive(level, pos)) {
            level.destroyBlock(pos, true);
        }
    }

    @Override
    public boolean isRandomlyTicking(BlockState state) {
        // Because dead flowers stop getting random ticks, DEAD_AGE can never change back.
        return state.getValue(AGE) < DEAD_AGE;
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos above = pos.above();
        if (!level.isEmptyBlock(above) || above.getY() >= level.getMaxBuildHeight()) return;

        int age = state.getValue(AGE);
        if (age >= DEAD_AGE) return;

        boolean grow = false;
        boolean overEndStone = false;

        BlockState below = level.getBlockState(pos.below());
        Block plant = plant();
        if (isGround(below)) {
            // Any solid ground counts, not just end stone.
            grow = true;
        } else if (below.is(plant)) {
            // Counts the stalk under the flower, capped at 5 segments. A stalk of 3 on end stone
            // gives plantHeight 3 and overEndStone true, so it grows when nextInt(5) returns 3 or
            // 4 (2 chances in 5). A single segment always grows. A stalk longer than the cap never
            // sets overEndStone.
            int plantHeight = 1;
            int count = 0;
            while (count < 4) {
                BlockState lower = level.getBlockState(pos.below(plantHeight + 1));
                if (lower.is(plant)) {
                    plantHeight++;
                    count++;
                    continue;
                }
                if (isGround(lower)) overEndStone = true;
                break;
            }
            if (plantHeight < 2 || plantHeight <= random.nextInt(overEndStone ? 5 : 4)) {
                grow = true;
            }
        } else if (below.isAir()) {
            // A flower over air (a fresh branch) always tries to climb.
            grow = true;
        }

        // Climbing needs air two blocks up and no horizontal neighbours around the new spot. The
        // flower keeps its age.
        if (grow && allNeighborsEmpty(level, above, null) && level.isEmptyBlock(pos.above(2))) {
            level.setBlock(pos, ((FertileChorusPlantBlock) plant()).getFertileStateForPlacement(level, pos), 2);
            placeGrownFlower(level, above, age);
        } else if (age < 4) {
            int spread = random.nextInt(4);
            if (overEndStone) spread++;
            boolean spawned = false;
            for (int i = 0; i < spread; i++) {
                Direction dir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
                BlockPos side = pos.relative(dir);
                if (level.isEmptyBlock(side)
                        && level.isEmptyBlock(side.below())
                        && allNeighborsEmpty(level, side, dir.getOpposite())
                        && placeGrownFlower(level, side, age + 1)) {
                    spawned = true;
                }
            }
            // If any branch took, the parent becomes a segment; otherwise it dies in place.
            if (spawned) {
                level.setBlock(pos, ((FertileChorusPlantBlock) plant()).getFertileStateForPlacement(level, pos), 2);
            } else {
                placeDeadFlower(level, pos);
            }
        } else {
            // An age-4 flower that cannot climb dies.
            placeDeadFlower(level, pos);
        }
    }

    private boolean placeGrownFlower(Level level, BlockPos pos, int age) {
        // Protection is checked only on a ServerLevel. A refused branch does not count as spawned,
        // but the climbing step ignores the result, so there the segment is still placed.
        if (level instanceof ServerLevel sl && StructureZones.protectedAt(sl, pos)) return false;
        // Flag 2 sends the change to clients without neighbour updates.
        level.setBlock(pos, defaultBlockState().setValue(AGE, age), 2);
        level.levelEvent(1033, pos, 0); // CHORUS_FLOWER_GROW level event
        return true;
    }

    private void placeDeadFlower(Level level, BlockPos pos) {
        level.setBlock(pos, defaultBlockState().setValue(AGE, DEAD_AGE), 2);
        level.levelEvent(1034, pos, 0); // CHORUS_FLOWER_DEATH level event
    }

    /**
     * except lets the side facing the parent stay occupied, since that is where the branch grows
     * from.
     */
    private static boolean allNeighborsEmpty(LevelReader level, BlockPos pos, @Nullable Direction except) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (dir != except && !level.isEmptyBlock(pos.relative(dir))) {
                return false;
            }
        }
        return true;
    }

    // When a supporting neighbour changes and the flower can no longer
    // survive, check again on the next tick.
    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Changes above are ignored; a one-tick delay defers breaking to tick.
        if (direction != Direction.UP && !state.canSurvive(level, pos)) {
            level.scheduleTick(pos, this, 1);
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        Block plant = plant();
        // Survives on the plant or on ground, or over air next to exactly one
        // plant segment with no other horizontal neighbours.
        if (below.is(plant) || isGround(below)) return true;
        // Over air, the flower survives only with exactly one horizontal plant neighbour and air
        // on the other sides. One plant to the north passes; a second plant or any other block
        // fails.
        if (!below.isAir()) return false;

        boolean hasPlant = false;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockState side = level.getBlockState(pos.relative(direction));
            if (side.is(plant)) {
                if (hasPlant) return false;
                hasPlant = true;
            } else if (!side.isAir()) {
                return false;
            }
        }
        return hasPlant;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // This registers AGE, which the constructor's default state relies on.
        builder.add(AGE);
    }
}
