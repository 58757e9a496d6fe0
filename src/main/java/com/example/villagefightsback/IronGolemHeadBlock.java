/*
 * A plain block with no behaviour beyond what Block takes from its properties.
 */
package com.example.villagefightsback;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A decorative iron golem head. */
public class IronGolemHeadBlock extends Block {
    public IronGolemHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
