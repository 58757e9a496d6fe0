package com.example.villagefightsback;

import net.minecraft.world.level.block.KelpPlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Kelp the infection has reached: a glowing kelp stem. */
public class FertileKelpBlock extends KelpPlantBlock {
    /**
     * No overrides, so it behaves as a vanilla kelp stem.
     */
    public FertileKelpBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
