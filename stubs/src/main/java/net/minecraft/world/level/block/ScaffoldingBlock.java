// Stand-in for Minecraft's net.minecraft.world.level.block.ScaffoldingBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * No tick or neighbour update here, so DISTANCE is never recomputed and nothing falls, unlike the
 * game's scaffolding.
 */
public class ScaffoldingBlock extends Block {
    public static final IntegerProperty DISTANCE = BlockStateProperties.STABILITY_DISTANCE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED, BOTTOM = BlockStateProperties.BOTTOM;
    public ScaffoldingBlock(Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(DISTANCE, 7).setValue(WATERLOGGED, false).setValue(BOTTOM, false)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(DISTANCE, WATERLOGGED, BOTTOM); }
    @Override protected FluidState getFluidState(BlockState s) { return s.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(s); }
    public static int getDistance(BlockGetter level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        int d = below.getBlock() instanceof ScaffoldingBlock ? below.getValue(DISTANCE) : below.isFaceSturdy(level, pos.below(), Direction.UP) ? 0 : 7;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockState s = level.getBlockState(pos.relative(dir));
            if (s.getBlock() instanceof ScaffoldingBlock) d = Math.min(d, s.getValue(DISTANCE) + 1);
        }
        return d;
    }
}
