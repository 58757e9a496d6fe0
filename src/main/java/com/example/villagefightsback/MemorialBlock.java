/*
 * A horizontally facing block that has a MemorialBlockEntity at each position. Placement sets
 * FACING so the stone faces the placing player, and rotate and mirror keep FACING correct when
 * structures are transformed. The block entity that newBlockEntity creates holds the buried
 * contents.
 */
package com.example.villagefightsback;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** The grave stone of a fallen defender; its {@link MemorialBlockEntity} keeps the body and the epitaph. */
public class MemorialBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public MemorialBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Faces north until placement or a transform sets it.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // getHorizontalDirection is the way the player is looking, and its opposite turns the
        // stone back toward them. A player looking north places a stone facing south.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        // A clockwise 90 rotation turns a north-facing stone to face east.
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring becomes the rotation the mirror implies for this facing. A facing along the
        // mirrored axis is reversed, and one across it is kept.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every memorial position gets its own new block entity.
        return new MemorialBlockEntity(pos, state);
    }
}
