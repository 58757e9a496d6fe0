// Stand-in for Minecraft's net.minecraft.world.level.block.CarpetBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class CarpetBlock extends Block {
    public CarpetBlock(Properties p) { super(p); }
}
