// Stand-in for Minecraft's net.minecraft.world.level.block.RailBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class RailBlock extends BaseRailBlock {
    public RailBlock(Properties p) { super(p); }
}
