/*
 * A throwable item whose use passes the throw to CombatUtil.throwFromHand with a supplier of a
 * WindChargeEntity owned by the player.
 */
package com.example.villagefightsback;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Thrown by hand: a {@link WindChargeEntity} that pushes what it hits away. */
public class WindChargeItem extends Item {
    public WindChargeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Takes the same throw path as the Limbo potion item, and only the supplied entity
        // differs. Any throw handling they share belongs to throwFromHand.
        return CombatUtil.throwFromHand(level, player, hand, () -> new WindChargeEntity(level, player));
    }
}
