// Stand-in for Minecraft's net.minecraft.world.level.block.CampfireBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public CampfireBlock(Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(LIT, true)); }
    /**
     * Adds only LIT; the game's campfire also has signal_fire, waterlogged and facing properties.
     */
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(LIT); }
}
