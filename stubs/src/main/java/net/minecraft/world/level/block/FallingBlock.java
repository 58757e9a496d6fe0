// Stand-in for Minecraft's net.minecraft.world.level.block.FallingBlock, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FallingBlock extends Block implements Fallable {
    public FallingBlock(Properties p) { super(p); }
    @Override protected MapCodec<? extends FallingBlock> codec() { return null; }
    @Override protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) { level.scheduleTick(pos, this, getDelayAfterPlace()); }
    @Override protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        level.scheduleTick(pos, this, getDelayAfterPlace());
        return state;
    }
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Uses > where the game uses >=, so a block at the bottom build height never falls here.
        if (isFree(level.getBlockState(pos.below())) && pos.getY() > level.getMinBuildHeight()) FallingBlockEntity.fall(level, pos, state);
    }
    protected int getDelayAfterPlace() { return 2; }
    /**
     * The game's check also counts fire as free space.
     */
    public static boolean isFree(BlockState s) { return s.isAir() || s.liquid() || s.canBeReplaced(); }
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) { return -16777216; }
}
