package com.example.villagefightsback;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Leaves of the fertile trees. Fertile logs are no {@code #logs}, so these never decay:
 * vanilla decay would eat the canopy.
 */
public class FertileLeavesBlock extends LeavesBlock {
    public FertileLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * With no random ticks, vanilla decay never runs, so distance from a log never removes these
     * leaves.
     */
    @Override
    public boolean isRandomlyTicking(BlockState state) {
        return false;
    }
}
