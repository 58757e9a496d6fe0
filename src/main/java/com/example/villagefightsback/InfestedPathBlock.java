package com.example.villagefightsback;

import net.minecraft.world.level.block.DirtPathBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The lime path laid below a converted unit, from which the infection spreads. */
public class InfestedPathBlock extends DirtPathBlock {
    /**
     * No overrides, so it keeps every vanilla dirt path behaviour and its shape.
     */
    public InfestedPathBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
