package com.example.villagefightsback;

import com.example.villagefightsback.infection.BlockMatcher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The glowing grass of the infection: it also grows on the fertile and rich ground it laid. */
public class FertileGrassBlock extends TallGrassBlock {
    public FertileGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Converted ground also counts as soil. Anything else falls back to the vanilla rule, so
        // ordinary grass and dirt still hold it.
        return BlockMatcher.isConverted(state) || super.mayPlaceOn(state, level, pos);
    }
}
