// Stand-in for Minecraft's net.minecraft.world.level.block.KelpBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Lacks the game's age property.
 */
public class KelpBlock extends Block {
    public KelpBlock(Properties p) { super(p); }
    @Override protected FluidState getFluidState(BlockState s) { return Fluids.WATER.getSource(false); }
}
