/*
 * Holds no state of its own. Every 20 game ticks on the server, it compares the block's LIT with
 * ObliterationData.isBurning for the same dimension-and-position key and rewrites the state when
 * they differ. syncLit is also called directly by the block when fuel is added.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tracks "is this furnace currently burning" for the LIT blockstate.
 * Real burning state (fuel ticks + the kill list) lives on ObliterationData.
 */
public class ObliterationFurnaceBlockEntity extends BlockEntity {

    /** How often (in ticks) the BE re-syncs the LIT blockstate against SavedData. */
    private static final int RESYNC_INTERVAL = 20;

    public ObliterationFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.OBLITERATION_FURNACE_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ObliterationFurnaceBlockEntity be) {
        if (!(level instanceof ServerLevel sl)) return;
        // Checks run only on game times that are multiples of 20, so a furnace that runs out of
        // fuel can look lit for up to 19 more ticks.
        if (level.getGameTime() % RESYNC_INTERVAL != 0) return;

        ObliterationData data = ObliterationData.get(sl.getServer());
        GlobalPos key = GlobalPos.of(sl.dimension(), pos.immutable());
        boolean shouldLight = data.isBurning(key);
        boolean current = state.getValue(ObliterationFurnaceBlock.LIT);
        if (current != shouldLight) {
            syncLit(sl, pos, shouldLight);
        }
    }

    public static void syncLit(ServerLevel level, BlockPos pos, boolean lit) {
        BlockState state = level.getBlockState(pos);
        // Returns if the block is no longer a furnace, since reading LIT from another block's
        // state would fail.
        if (!(state.getBlock() instanceof ObliterationFurnaceBlock)) return;
        // Skipping an unchanged value avoids needless block updates and client packets.
        if (state.getValue(ObliterationFurnaceBlock.LIT) == lit) return;
        // UPDATE_ALL notifies neighbours and sends the new state to clients, which is how they see
        // the lit model.
        level.setBlock(pos, state.setValue(ObliterationFurnaceBlock.LIT, lit), Block.UPDATE_ALL);
    }
}
