// Stand-in for Minecraft's net.minecraft.world.level.block.ChorusFlowerBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class ChorusFlowerBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_5;
    /**
     * Ignores plant, which the game's flower keeps to grow new stems.
     */
    public ChorusFlowerBlock(Block plant, Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(AGE, 0)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(AGE); }
    @Override protected boolean isRandomlyTicking(BlockState s) { return s.getValue(AGE) < 5; }
}
