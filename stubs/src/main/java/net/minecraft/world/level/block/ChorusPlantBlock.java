// Stand-in for Minecraft's net.minecraft.world.level.block.ChorusPlantBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class ChorusPlantBlock extends PipeBlock {
    /**
     * Lacks the game's neighbour connections and survival check, so every side stays false.
     */
    public ChorusPlantBlock(Properties p) {
        super(0.3125f, p);
        registerDefaultState(defaultBlockState().setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false)
                .setValue(WEST, false).setValue(UP, false).setValue(DOWN, false));
    }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(NORTH, EAST, SOUTH, WEST, UP, DOWN); }
}
