// Stand-in for Minecraft's net.minecraft.world.level.block.FlowerPotBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class FlowerPotBlock extends Block {
    /**
     * Content is ignored here.
     */
    public FlowerPotBlock(Block content, Properties p) { super(p); }
}
