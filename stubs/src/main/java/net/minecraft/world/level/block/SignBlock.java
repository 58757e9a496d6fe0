// Stand-in for Minecraft's net.minecraft.world.level.block.SignBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public abstract class SignBlock extends Block {
    protected SignBlock(Properties p) { super(p); }
}
