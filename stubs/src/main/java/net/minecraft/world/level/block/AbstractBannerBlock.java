// Stand-in for Minecraft's net.minecraft.world.level.block.AbstractBannerBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public abstract class AbstractBannerBlock extends Block {
    protected AbstractBannerBlock(Properties p) { super(p); }
}
