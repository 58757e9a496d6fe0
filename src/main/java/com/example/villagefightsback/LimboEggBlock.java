package com.example.villagefightsback;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The eggs that fill the Limbo nests. */
public class LimboEggBlock extends Block {
    public LimboEggBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
