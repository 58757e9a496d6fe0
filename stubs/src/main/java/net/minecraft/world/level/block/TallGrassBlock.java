// Stand-in for Minecraft's net.minecraft.world.level.block.TallGrassBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class TallGrassBlock extends BushBlock {
    public TallGrassBlock(Properties p) { super(p); }
}
