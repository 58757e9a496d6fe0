/*
 * Describes one block of a planned wall, giving its position, kind, facing and stair half, and
 * converts between that description and live world block states. toState gives the state to place,
 * and matches tells whether a block already in the world satisfies the entry, so callers can place
 * blocks with one and check progress with the other.
 */
package com.example.villagefightsback.wall;

import com.example.villagefightsback.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;

public record WallBlock(BlockPos pos, BlockType type, Direction facing, boolean topHalf, int course) {

    /**
     * Each constant needs a case in both switches below; the switch expressions are exhaustive, so
     * a new constant without those cases fails to compile.
     */
    public enum BlockType {
        COBBLE,
        STAIR,
        LADDER,
        TORCH,
        FAKE_COBBLE,
        STANDING_TORCH,
        OBSIDIAN,
        FAKE_OBSIDIAN,
        OBSIDIAN_STAIR
    }

    public BlockState toState() {
        return switch (type) {
            case COBBLE -> Blocks.COBBLESTONE.defaultBlockState();
            // Shape is forced to STRAIGHT on placement. facing must be horizontal, because the
            // stair FACING property only accepts horizontal directions and setValue throws for any
            // other value.
            case STAIR -> Blocks.COBBLESTONE_STAIRS.defaultBlockState()
                    .setValue(StairBlock.FACING, facing)
                    .setValue(StairBlock.HALF, topHalf ? Half.TOP : Half.BOTTOM)
                    .setValue(StairBlock.SHAPE, StairsShape.STRAIGHT);
            case LADDER -> Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, facing);
            case TORCH -> Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, facing);
            case FAKE_COBBLE -> ModBlocks.FAKE_COBBLESTONE.get().defaultBlockState();
            case STANDING_TORCH -> Blocks.TORCH.defaultBlockState();
            case OBSIDIAN -> Blocks.OBSIDIAN.defaultBlockState();
            case FAKE_OBSIDIAN -> ModBlocks.FAKE_OBSIDIAN.get().defaultBlockState();
            case OBSIDIAN_STAIR -> ModBlocks.OBSIDIAN_STAIRS.get().defaultBlockState()
                    .setValue(StairBlock.FACING, facing)
                    .setValue(StairBlock.HALF, topHalf ? Half.TOP : Half.BOTTOM)
                    .setValue(StairBlock.SHAPE, StairsShape.STRAIGHT);
        };
    }

    /**
     * facing is checked only for stairs, ladders and wall torches, and topHalf only for stairs;
     * every other type matches any state of its block.
     */
    public boolean matches(BlockState world) {
        return switch (type) {
            case COBBLE -> world.is(Blocks.COBBLESTONE);
            // Shape is not compared, so a stair that neighbour updates have turned into a corner
            // still counts as matching.
            case STAIR -> world.is(Blocks.COBBLESTONE_STAIRS)
                    && world.getValue(StairBlock.FACING) == facing
                    && world.getValue(StairBlock.HALF) == (topHalf ? Half.TOP : Half.BOTTOM);
            case LADDER -> world.is(Blocks.LADDER) && world.getValue(LadderBlock.FACING) == facing;
            case TORCH -> world.is(Blocks.WALL_TORCH) && world.getValue(WallTorchBlock.FACING) == facing;
            case FAKE_COBBLE -> world.is(ModBlocks.FAKE_COBBLESTONE.get());
            case STANDING_TORCH -> world.is(Blocks.TORCH);
            case OBSIDIAN -> world.is(Blocks.OBSIDIAN);
            case FAKE_OBSIDIAN -> world.is(ModBlocks.FAKE_OBSIDIAN.get());
            case OBSIDIAN_STAIR -> world.is(ModBlocks.OBSIDIAN_STAIRS.get())
                    && world.getValue(StairBlock.FACING) == facing
                    && world.getValue(StairBlock.HALF) == (topHalf ? Half.TOP : Half.BOTTOM);
        };
    }
}
