// Stand-in for Minecraft's net.minecraft.world.level.block.ColoredFallingBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ColoredFallingBlock extends FallingBlock {
    protected final ColorRGBA dustColor;
    public ColoredFallingBlock(ColorRGBA color, Properties p) { super(p); dustColor = color; }
    @Override public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) { return dustColor.rgba(); }
}
