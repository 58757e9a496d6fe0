/*
 * Handles right-clicks with flint and steel or a fire charge on fake obsidian. On the server,
 * LimboPortalShape.tryLight tries to fill a frame starting from the block next to the clicked
 * face. Only if that succeeds does it cancel the event, play the ignite sound, swing the hand and
 * spend the item.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The Limbo portal is lit like a nether portal: click a complete fake obsidian frame with flint
 * and steel or a fire charge.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboPortalIgniteEvents {

    private LimboPortalIgniteEvents() {}

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack held = event.getItemStack();
        boolean igniter = held.is(Items.FLINT_AND_STEEL) || held.is(Items.FIRE_CHARGE);
        if (!igniter) return;
        if (!event.getLevel().getBlockState(event.getPos()).is(ModBlocks.FAKE_OBSIDIAN.get())) return;

        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // The search starts where fire would land, so clicking the top face of a bottom frame
            // block starts one block above it.
            BlockPos firePos = event.getPos().relative(event.getFace());
            // Without a complete frame the event stays uncancelled, so normal fire placement goes
            // ahead.
            if (!LimboPortalShape.tryLight(serverLevel, firePos)) return; // no complete frame
            event.setCanceled(true); // the portal is lit; don't also place real fire
            serverLevel.playSound(null, firePos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
            player.swing(event.getHand());
            if (held.is(Items.FLINT_AND_STEEL)) {
                // One durability point is taken from the slot matching the hand that was used.
                held.hurtAndBreak(1, player,
                        event.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            } else if (!player.getAbilities().instabuild) {
                // Players with instabuild keep the charge.
                held.shrink(1); // fire charge is consumed
            }
        } else {
            // The client does not check the frame: the event is cancelled once the item and block
            // match, whatever the server finds.
            event.setCanceled(true);
        }
    }
}
