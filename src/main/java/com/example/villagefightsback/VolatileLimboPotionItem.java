/*
 * A throwable item. use passes the throw to CombatUtil.throwFromHand along with a supplier that
 * builds a VolatileLimboPotionEntity owned by the thrower.
 */
package com.example.villagefightsback;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Thrown by hand: everything near where it breaks is sent into The Limbo. */
public class VolatileLimboPotionItem extends Item {
    public VolatileLimboPotionItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The entity is handed over as a supplier instead of being built here, so it exists only
        // when throwFromHand calls the supplier. Its result holder is returned unchanged.
        return CombatUtil.throwFromHand(level, player, hand, () -> new VolatileLimboPotionEntity(level, player));
    }
}
