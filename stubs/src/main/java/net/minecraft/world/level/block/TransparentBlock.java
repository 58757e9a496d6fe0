// Stand-in for Minecraft's net.minecraft.world.level.block.TransparentBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class TransparentBlock extends HalfTransparentBlock {
    public TransparentBlock(Properties p) { super(p); }
}
