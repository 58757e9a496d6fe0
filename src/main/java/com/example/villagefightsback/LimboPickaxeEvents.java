package com.example.villagefightsback;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Lets the Limbo Pickaxe break the plane's unbreakable blocks. */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboPickaxeEvents {
    private LimboPickaxeEvents() {}

    /** Blocks normal survival digging can't touch — but the Limbo Pickaxe can mine them. */
    private static boolean isUnmineableTarget(BlockState state) {
        return state.is(Blocks.BEDROCK)
                || state.is(Blocks.REINFORCED_DEEPSLATE)
                || state.is(ModBlocks.FAKE_BEDROCK.get())
                || state.is(ModBlocks.OBLITERATION_FURNACE.get());
    }

    /** True if breaking this block should actually drop its item (otherwise it just vanishes). */
    private static boolean dropsWhenBroken(BlockState state) {
        // The Furnace drops itself so it can be moved.
        return state.is(ModBlocks.OBLITERATION_FURNACE.get());
    }

    /**
     * Breaks one of the unmineable blocks in a single left-click when a survival
     * player holds the Limbo Pickaxe, damaging the pickaxe by one. Without the
     * pickaxe the click is left to vanilla; for the Furnace the player is also told
     * that a Limbo Pickaxe is needed.
     */
    @SubscribeEvent
    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        // Cheap filter first, so ordinary blocks return before any player or item checks.
        if (!isUnmineableTarget(state)) return;
        // Creative players break blocks normally — the override is only for survival players.
        if (player.getAbilities().instabuild) return;

        ItemStack held = player.getMainHandItem();
        if (!held.is(ModItems.LIMBO_PICKAXE.get())) {
            // Only the Furnace gets the hint. true shows it on the action bar instead of in chat.
            if (state.is(ModBlocks.OBLITERATION_FURNACE.get())) {
                player.displayClientMessage(
                        Component.literal("You need a Limbo Pickaxe to mine that!")
                                .withStyle(ChatFormatting.RED), true);
            }
            return; // without the pickaxe, vanilla handling applies
        }

        // The click is cancelled on every side the event fires on. The block itself is only broken
        // on the server.
        event.setCanceled(true); // suppress vanilla handling of the click

        if (level instanceof ServerLevel sl) {
            // The furnace copies bedrock's properties, its lack of loot included: its drop is made here.
            sl.destroyBlock(pos, false, player);
            // state was read before destroyBlock, so it still names the Furnace after the position
            // becomes air.
            if (dropsWhenBroken(state)) Block.popResource(sl, pos, new ItemStack(state.getBlock()));
            // Pitch 0.7 plays the block's break sound lower than normal.
            sl.playSound(null, pos, state.getSoundType().getBreakSound(),
                    SoundSource.BLOCKS, 1f, 0.7f);
            // One durability point per block. The pickaxe breaks once its durability runs out.
            held.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
    }
}
