// Stand-in for Minecraft's net.minecraft.world.level.block.BaseRailBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public abstract class BaseRailBlock extends Block {
    protected BaseRailBlock(Properties p) { super(p); }
}
