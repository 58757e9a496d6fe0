package com.example.villagefightsback;

import com.example.villagefightsback.infection.BlockMatcher;
import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.SpawnHintPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Two responses when a player interacts with "rich" blocks:
 *
 * - Mining one ({@link BlockEvent.BreakEvent}, server side): the block breaks as normal and the
 *   player is sent a {@link SpawnHintPacket} hint (id 2 with a small chance, otherwise id 1).
 * - Punching one with the Obliterator ({@link PlayerInteractEvent.LeftClickBlock}): the block is
 *   destroyed instantly without its normal drops, an emerald is dropped in its place and the
 *   tool takes one point of damage outside creative mode.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class RichBlockEvents {

    private RichBlockEvents() {}

    /** Ticks the client shows the hint. */
    private static final int HINT_TICKS = 100;

    /** Chance that mining rich ore sends hint id 2 instead of hint id 1. */
    private static final float OBLITERATE_HINT_CHANCE = 0.10F;

    // ---- Mining rich ore -----------------------------------------------------------------

    @SubscribeEvent
    public static void onRichMined(BlockEvent.BreakEvent event) {
        // Only the server acts here, so each break sends exactly one packet, and only to a
        // ServerPlayer.
        if (!(event.getPlayer() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel)) return;
        // The break is not cancelled, so the block drops its normal loot whether or not a hint is
        // sent.
        if (!BlockMatcher.isRich(event.getState())) return;

        // The break itself is not cancelled; only the hint id is picked here.
        int mode = player.getRandom().nextFloat() < OBLITERATE_HINT_CHANCE
                ? 2
                : 1;

        // Tell the client to show the hint.
        ModNetwork.sendTo(player, new SpawnHintPacket(HINT_TICKS, mode));
    }

    // ---- Obliterator punches a rich block ------------------------------------------------

    @SubscribeEvent
    public static void onObliteratorLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        // The client copy of this event returns here, so only the server cancels the click and
        // destroys the block.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel level)) return;
        // Only the main hand counts; an Obliterator held in the off hand does nothing.
        if (!player.getMainHandItem().is(ModItems.OBLITERATOR.get())) return;

        BlockPos pos = event.getPos();
        // Reads the live state at the clicked position, so a block changed since the click is
        // judged as it is now.
        BlockState state = level.getBlockState(pos);
        if (!BlockMatcher.isRich(state)) return;

        event.setCanceled(true);  // no vanilla mining animation/crack — the block is just gone.

        level.destroyBlock(pos, false, player);  // destroyed without its normal drops
        // The emerald is centred in the emptied cell, e.g. block (10, 64, -3) drops it at (10.5,
        // 64.5, -2.5).
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                new ItemStack(Items.EMERALD)));  // one emerald dropped in its place

        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.BLOCKS, 1.0F, 1.4F);

        // instabuild is the creative-mode ability, so creative players never wear the tool.
        if (!player.getAbilities().instabuild) {
            player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND);  // wear the tool outside creative
        }
    }
}
