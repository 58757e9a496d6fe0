/*
 * Using the book makes the server send the shared OpenLimboBookPacket instance to that player. The
 * item keeps no state and is never used up.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.OpenLimboBookPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Opens the paged guide to The Limbo. */
public class LimboBookItem extends Item {
    public LimboBookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The packet goes out only from the server; the client's call just returns success.
        if (player instanceof ServerPlayer sp) {
            ModNetwork.sendTo(sp, OpenLimboBookPacket.INSTANCE);
        }
        // The stack in hand is returned unchanged, so the book stays in the inventory.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
