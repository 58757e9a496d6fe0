package com.example.villagefightsback;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A bedrock look-alike. Entities can stand on it only while the space above
 * it is open; with something solid on top, entities pass through it.
 * Pathfinding treats it as open in that case too.
 */
public class FakeBedrockBlock extends Block {
    public FakeBedrockBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Contexts with no entity fall through to the full cube below.
        if (context instanceof EntityCollisionContext ecc
                && ecc.getEntity() != null) {
            // Solid for entities only when nothing solid sits on top.
            BlockState above = level.getBlockState(pos.above());
            // Replaceable blocks and blocks with no collision count as open, so only a block with
            // a real collision shape on top makes this pass-through. This must match
            // getBlockPathType.
            boolean openAbove = above.isAir() || above.canBeReplaced() || above.getCollisionShape(level, pos.above()).isEmpty();
            return openAbove ? Shapes.block() : Shapes.empty();
        }
        // Block placement, raycasts, culling: a solid cube, so the floor
        // looks exactly as advertised.
        return Shapes.block();
    }

    @Override
    @Nullable
    public PathType getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, @Nullable Mob mob) {
        BlockState above = level.getBlockState(pos.above());
        boolean openAbove = above.isAir() || above.canBeReplaced() || above.getCollisionShape(level, pos.above()).isEmpty();
        // Null leaves the default path type (a normal solid block); OPEN when covered, matching
        // the empty collision shape.
        return openAbove ? null : PathType.OPEN;
    }
}
