/*
 * A chorus stem whose six connection flags all follow one rule, connects: a side joins another
 * stem or the flower in any direction, or solid ground below. Placement sets all six flags, and
 * each neighbour update refreshes one. A stem that can no longer stand schedules a check one tick
 * later, which breaks it with drops.
 */
package com.example.villagefightsback;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChorusPlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The stem that {@link FertileChorusFlowerBlock} leaves behind as it grows. It connects to itself,
 * to its own flower and, downward, to any solid ground, as the flower grows on any solid ground.
 */
public class FertileChorusPlantBlock extends ChorusPlantBlock {
    /**
     * Read through get() at each test rather than held as a block.
     */
    private final Supplier<Block> flower;

    public FertileChorusPlantBlock(BlockBehaviour.Properties properties, Supplier<Block> flower) {
        super(properties);
        this.flower = flower;
    }

    private boolean connects(BlockState neighbor, Direction dir) {
        if (neighbor.is(this) || neighbor.is(flower.get())) return true;
        // Only the downward side may join a block other than a stem or the flower, and only one
        // that is not air and blocks motion. A solid block beside the stem leaves that side
        // unjoined.
        return dir == Direction.DOWN && !neighbor.isAir() && neighbor.blocksMotion();
    }

    public BlockState getFertileStateForPlacement(BlockGetter level, BlockPos pos) {
        BlockState state = defaultBlockState();
        for (Direction dir : Direction.values()) {
            state = state.setValue(PROPERTY_BY_DIRECTION.get(dir), connects(level.getBlockState(pos.relative(dir)), dir));
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return getFertileStateForPlacement(context.getLevel(), context.getClickedPos());
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (!state.canSurvive(level, pos)) {
            // The stem keeps its state for now and breaks on the scheduled tick, so updateShape
            // itself never removes a block.
            level.scheduleTick(pos, this, 1);
            return state;
        }
        return state.setValue(PROPERTY_BY_DIRECTION.get(direction), connects(neighborState, direction));
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.canSurvive(level, pos)) {
            // Destroys the stem with drops; a stem that can stand again by this tick is left
            // alone.
            level.destroyBlock(pos, true);
        }
    }

    /** Standing on itself or on ground, or hanging beside a segment that does. */
    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // A stem on stone or on another stem survives. A stem over air survives only if a stem
        // beside it stands on ground or on a stem.
        if (connects(level.getBlockState(pos.below()), Direction.DOWN)) return true;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(dir);
            if (level.getBlockState(side).is(this)
                    && connects(level.getBlockState(side.below()), Direction.DOWN)) {
                return true;
            }
        }
        return false;
    }
}
