package com.example.villagefightsback;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The obsidian look-alike of the outer wall and the Limbo portal frame; it phases like fake cobblestone. */
public class FakeObsidianBlock extends FakeCobblestoneBlock {
    /**
     * Inherits all of its behaviour from FakeCobblestoneBlock.
     */
    public FakeObsidianBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
