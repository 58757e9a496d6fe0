// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.WalkNodeEvaluator, written from the mod's calls; not the game's code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

// Air is OPEN, water WATER, lava LAVA, anything else BLOCKED (no shapes in the stand-in).
public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        BlockState s = context.getBlockState(new BlockPos(x, y, z));
        if (s.isAir()) return PathType.OPEN;
        if (s.is(Blocks.WATER)) return PathType.WATER;
        if (s.is(Blocks.LAVA)) return PathType.LAVA;
        return PathType.BLOCKED;
    }
}
