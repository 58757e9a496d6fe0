package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Glass that blocks no light and lets skylight pass down through it. */
public class ReinforcedGlassBlock extends HalfTransparentBlock {
    public ReinforcedGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * With this and propagatesSkylightDown, the glass dims no light: block light loses nothing
     * extra crossing it and skylight reaches the blocks below.
     */
    @Override
    protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
        return 0; // blocks no light
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true; // skylight passes through
    }
}
