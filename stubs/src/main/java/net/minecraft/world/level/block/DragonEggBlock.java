// Stand-in for Minecraft's net.minecraft.world.level.block.DragonEggBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class DragonEggBlock extends FallingBlock {
    public DragonEggBlock(Properties p) { super(p); }
}
