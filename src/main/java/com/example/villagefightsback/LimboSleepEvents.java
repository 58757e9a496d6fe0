package com.example.villagefightsback;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right-clicking a vanilla bed while inside Limbo requests a return
 * instead of the normal bed interaction.  Limbo's own beds keep their
 * usual behaviour.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboSleepEvents {

    private LimboSleepEvents() {}

    @SubscribeEvent
    public static void onRightClickBed(PlayerInteractEvent.RightClickBlock event) {
        // The event fires once per hand, so handling only the main hand keeps one click from
        // requesting a return twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Level level = event.getLevel();
        if (level.isClientSide()) return;
        // Beds in any other dimension keep vanilla behaviour.
        if (!LimboDimension.LIMBO.equals(level.dimension())) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        Block block = level.getBlockState(event.getPos()).getBlock();
        // Only beds that are not Limbo beds are intercepted.
        if (!(block instanceof BedBlock) || block instanceof LimboBedBlock) return;

        // Cancelling with SUCCESS stops the vanilla bed interaction and still reports the click as
        // handled.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        LimboManager.requestReturn(sp);
    }
}
