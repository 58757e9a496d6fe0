package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/**
 * Walk evaluator for Darius: blocks he can break count as open, while village and unbreakable
 * blocks stay blocked.
 */
public class DariusNodeEvaluator extends WalkNodeEvaluator {

    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        var pos = new net.minecraft.core.BlockPos(x, y, z);
        var level = context.level();
        var state = context.getBlockState(pos);
        // Village walls and blocks Darius can't break are never passable for him.
        if (!state.isAir()) {
            if (isVillageBlock(state)) {
                return PathType.BLOCKED;
            }
            if (isUnbreakableToDarius(level, pos, state)) {
                return PathType.BLOCKED;
            }
        }
        // Any other block vanilla calls BLOCKED is breakable, so he may path through it.
        PathType vanilla = super.getPathType(context, x, y, z);
        // Only a BLOCKED result becomes OPEN; every other vanilla type (water, fences, doors and
        // so on) is returned unchanged.
        if (vanilla == PathType.BLOCKED && !state.isAir() && !isVillageBlock(state)
                && !isUnbreakableToDarius(level, pos, state)) {
            return PathType.OPEN;
        }
        return vanilla;
    }

    /**
     * Village defence blocks: Limbo phase doors, cobblestone, cobblestone stairs,
     * obsidian, obsidian stairs, reinforced and protecting glass, and fake bedrock.
     */
    public static boolean isVillageBlock(net.minecraft.world.level.block.state.BlockState state) {
        if (LimboGear.isPhaseDoor(state))
            return true;
        if (state.is(Blocks.COBBLESTONE) || state.is(Blocks.COBBLESTONE_STAIRS)
                || state.is(Blocks.OBSIDIAN))
            return true;
        if (state.getBlock() instanceof net.minecraft.world.level.block.StairBlock
                && state.is(ModBlocks.OBSIDIAN_STAIRS.get()))
            return true;
        return state.getBlock() instanceof ReinforcedGlassBlock
                || state.getBlock() instanceof ProtectingGlassBlock
                || state.getBlock() instanceof FakeBedrockBlock;
    }

    /**
     * Bedrock, blocks with negative hardness (unbreakable) and blocks with a
     * hardness of 30 or more.
     */
    private static boolean isUnbreakableToDarius(BlockGetter level, BlockPos pos,
                                                 net.minecraft.world.level.block.state.BlockState state) {
        if (state.is(net.minecraft.world.level.block.Blocks.BEDROCK))
            return true;
        // Negative hardness means unbreakable. Example: obsidian at 50 is blocked, while stone at
        // 1.5 counts as breakable.
        float h = state.getDestroySpeed(level, pos);
        return h < 0.0f || h >= 30.0f;
    }
}
