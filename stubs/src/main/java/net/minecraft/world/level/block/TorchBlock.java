// Stand-in for Minecraft's net.minecraft.world.level.block.TorchBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class TorchBlock extends Block {
    public TorchBlock(Properties p) { super(p); }
}
