/*
 * A black bed whose empty-hand use asks LimboManager to send the player back, in place of
 * BedBlock's sleeping logic, which this override never calls.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The bedrock bed of the Limbo cube: using it sends the player back where they were taken from. */
public class LimboBedBlock extends BedBlock {
    public LimboBedBlock(BlockBehaviour.Properties properties) {
        super(DyeColor.BLACK, properties);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Only the server holds a ServerPlayer, so the return request is made once, on the server
        // side.
        if (player instanceof ServerPlayer sp) {
            LimboManager.requestReturn(sp);
        }
        // Both sides report success: sidedSuccess gives SUCCESS on the client, which swings the
        // hand, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
