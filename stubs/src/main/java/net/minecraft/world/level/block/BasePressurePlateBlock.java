// Stand-in for Minecraft's net.minecraft.world.level.block.BasePressurePlateBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public abstract class BasePressurePlateBlock extends Block {
    protected BasePressurePlateBlock(Properties p) { super(p); }
}
