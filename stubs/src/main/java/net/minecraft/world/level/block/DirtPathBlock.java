// Stand-in for Minecraft's net.minecraft.world.level.block.DirtPathBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class DirtPathBlock extends Block {
    public DirtPathBlock(Properties p) { super(p); }
}
