/*
 * A portal block whose horizontal axis property sets its shape: a 4-pixel-thin sheet through the
 * middle of the block, lying along X or Z. When an entity is inside it on the server, the block
 * checks that the entity may travel. It then uses the entity's portal cooldown so that one contact
 * sends it only once, and LimboPortalForcer.teleport moves it.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Limbo portal, lit like a nether portal in a fake-obsidian frame ({@link LimboPortalShape}).
 * An entity inside it travels between its world and Limbo through {@link LimboPortalForcer}.
 */
public class LimboPortalBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /**
     * Full width along X and pixels 6 to 10 along Z, making a 4-pixel sheet in the block's centre;
     * Z_AXIS is the same shape turned.
     */
    private static final VoxelShape X_AXIS = Block.box(0.0, 0.0, 6.0, 16.0, 16.0, 10.0);
    private static final VoxelShape Z_AXIS = Block.box(6.0, 0.0, 0.0, 10.0, 16.0, 16.0);

    public LimboPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The axis starts as X until something sets the state.
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(AXIS) == Direction.Axis.Z ? Z_AXIS : X_AXIS;
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // The client does nothing; travel is decided only on the server.
        if (!(level instanceof ServerLevel sl)) return;
        // Riders, mounts, and entities that the vanilla check refuses a portal are all left alone.
        if (entity.isPassenger() || entity.isVehicle() || !entity.canUsePortal(false)) return;
        if (entity.isOnPortalCooldown()) {
            // Each tick inside the portal while cooling down restarts the cooldown. An entity that
            // lingers in the portal after arriving is therefore not sent on until it has been out
            // for a full cooldown.
            entity.setPortalCooldown();
            return;
        }
        // The cooldown is set before the teleport, so the entity reaches the other side already
        // cooling down.
        entity.setPortalCooldown();
        LimboPortalForcer.teleport(entity, sl);
    }
}
