// Stand-in for Minecraft's net.minecraft.world.level.block.BushBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
public class BushBlock extends Block {
    public BushBlock(Properties p) { super(p); }
    protected boolean mayPlaceOn(BlockState s, BlockGetter level, BlockPos pos) { return s.is(BlockTags.DIRT) || s.getBlock() instanceof FarmBlock; }
    @Override protected boolean canSurvive(BlockState s, LevelReader level, BlockPos pos) { return mayPlaceOn(level.getBlockState(pos.below()), level, pos.below()); }
    /**
     * Returns null in this stub; in the game BushBlock is abstract and each subclass supplies its
     * own codec.
     */
    @Override protected com.mojang.serialization.MapCodec<? extends BushBlock> codec() { return null; }
}
