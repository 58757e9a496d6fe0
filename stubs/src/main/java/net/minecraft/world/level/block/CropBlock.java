// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends BushBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    /**
     * Inherits dirt-or-farmland placement; the game's crops allow only farmland and also grow on
     * random ticks.
     */
    public CropBlock(Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(AGE); }
    public IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return 7; }
    public int getAge(BlockState s) { return s.getValue(getAgeProperty()); }
    public boolean isMaxAge(BlockState s) { return getAge(s) >= getMaxAge(); }
    @Override protected boolean isRandomlyTicking(BlockState s) { return !isMaxAge(s); }
}
