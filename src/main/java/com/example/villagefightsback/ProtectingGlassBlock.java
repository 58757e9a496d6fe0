/*
 * Collision depends on who is moving and how: living entities and entity-less queries always get a
 * full cube, while a non-living entity gets an empty shape only when its velocity has a positive
 * component along the block's facing. Facing comes from the placer's look direction and follows
 * rotation and mirroring.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Directional glass: a full cube for living entities, while non-living
 * entities moving along its facing pass through; from the other side it
 * stays solid.
 */
public class ProtectingGlassBlock extends HalfTransparentBlock {
    /**
     * Vanilla's six-way directional property, so the facing can also point up or down.
     */
    public static final DirectionProperty FACING = DirectionalBlock.FACING;

    public ProtectingGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North applies to any state not produced by player placement.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Objects moving the way the placer was looking pass through. For example, with a
        // north-looking placer, an arrow flying north passes and one flying south collides.
        return this.defaultBlockState().setValue(FACING, ctx.getNearestLookingDirection()); // faces where the placer looks
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Contexts without an entity, or with a null entity, fall through to the full cube below.
        if (context instanceof EntityCollisionContext ecc) {
            Entity e = ecc.getEntity();
            if (e != null && !(e instanceof LivingEntity)) { // living entities always collide
                Direction f = state.getValue(FACING);
                Vec3 v = e.getDeltaMovement();
                // Worked example: facing EAST has step (1,0,0). A velocity of (0.3,-0.1,0) gives
                // 0.3 and passes, while (-0.3,0,0) gives -0.3 and stays solid. Motion
                // perpendicular to the facing gives 0, which also stays solid.
                double dot = v.x * f.getStepX() + v.y * f.getStepY() + v.z * f.getStepZ();
                if (dot > 0) return Shapes.empty(); // moving along the facing: pass through
            }
        }
        return Shapes.block();
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror's rotation for this facing is applied through the state, which lands in
        // rotate above.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
