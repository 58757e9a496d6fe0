// Stand-in for Minecraft's net.minecraft.world.level.block.Fallable, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface Fallable {
    default void onLand(Level level, BlockPos pos, BlockState state, BlockState replaced, FallingBlockEntity e) {}
    default void onBrokenAfterFall(Level level, BlockPos pos, FallingBlockEntity e) {}
}
