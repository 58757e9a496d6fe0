/*
 * On use, the server sends the player an OpenReputationBookPacket carrying the current Difficulty
 * id and that player's value from ReputationData, looked up by UUID. The item itself is never used
 * up.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.OpenReputationBookPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Opens the reputation guide, showing the world's difficulty and the reader's reputation. */
public class ReputationBookItem extends Item {
    public ReputationBookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            // Both values are read at the moment of use, so the packet holds a snapshot taken
            // then.
            ModNetwork.sendTo(sp, new OpenReputationBookPacket(Difficulty.current().id(),
                    ReputationData.get(sp.getServer()).get(sp.getUUID())));
        }
        // The stack in hand is returned unchanged, and both sides report success.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
