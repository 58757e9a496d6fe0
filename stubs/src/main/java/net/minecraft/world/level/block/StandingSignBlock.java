// Stand-in for Minecraft's net.minecraft.world.level.block.StandingSignBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public class StandingSignBlock extends SignBlock {
    public StandingSignBlock(Properties p) { super(p); }
}
