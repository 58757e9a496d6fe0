// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathfindingContext, written from the mod's calls; not the game's code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class PathfindingContext {
    private final BlockGetter level;

    /**
     * The mob is ignored here; the game keeps its position and caches path types.
     */
    public PathfindingContext(BlockGetter level, Mob mob) { this.level = level; }

    public BlockGetter level() { return level; }
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
}
