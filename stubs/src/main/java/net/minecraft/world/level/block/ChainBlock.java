// Stand-in for Minecraft's net.minecraft.world.level.block.ChainBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class ChainBlock extends RotatedPillarBlock {
    /**
     * Lacks the game's WATERLOGGED.
     */
    public ChainBlock(Properties p) { super(p); }
}
