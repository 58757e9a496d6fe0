package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A settler node (iron golem factory, barracks, lure tower): registered in {@link BrainNodeData}
 * while it stands, it spawns its payload each spawn period ({@link BrainNodeEvents}) at the stage
 * of its nearest brain node. Striking one costs reputation.
 */
public abstract class AbstractNodeBlock extends Block {
    protected AbstractNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Spawns what this node produces, at the given brain-node stage. */
    public abstract void spawnPayload(ServerLevel level, BlockPos pos, int stage);

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        super.onPlace(state, level, pos, oldState, moved);
        // Skips the client and a state change within this same block, so the node is registered
        // only when the block first appears.
        if (level.isClientSide() || oldState.is(this)) return;
        BrainNodeData.get(level.getServer()).addNode(GlobalPos.of(level.dimension(), pos.immutable()));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a real removal unregisters the node; a state change into this same block keeps it.
        // The spawn events' record of the node is dropped along with it.
        if (!level.isClientSide() && !newState.is(this)) {
            GlobalPos key = GlobalPos.of(level.dimension(), pos.immutable());
            BrainNodeData.get(level.getServer()).removeNode(key);
            BrainNodeEvents.forgetNode(key);
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public void attack(BlockState state, Level level, BlockPos pos, Player player) {
        // attack runs when a player starts hitting the block, so reputation is lost on each
        // strike, not only when the block breaks.
        super.attack(state, level, pos, player);
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            ReputationEvents.onMinedVillageNode(sp);
        }
    }
}
