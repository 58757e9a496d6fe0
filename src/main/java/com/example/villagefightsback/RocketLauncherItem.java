/*
 * Lets a player hold the item like a drawn bow and fire a rocket on release. use starts the hold
 * only in creative or when the inventory holds a rocket. releaseUsing checks again and fires along
 * the player's look. Outside creative it then takes one rocket from the first stack findRocket
 * returns.
 */
package com.example.villagefightsback;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Held to aim (the client's "aiming" property), released to fire one {@link RocketEntity}
 * along the look, using up one {@link ModItems#ROCKET} unless in creative.
 */
public class RocketLauncherItem extends Item {
    public RocketLauncherItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // instabuild is the creative-mode ability. Without it, a search that finds no rocket
        // refuses the use, so no draw animation starts.
        if (!player.getAbilities().instabuild && findRocket(player).isEmpty()) {
            return InteractionResultHolder.fail(stack);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        ItemStack rocket = findRocket(player);
        boolean creative = player.getAbilities().instabuild;
        // Checked again here because the rocket stack can be moved or used up while the item is
        // held.
        if (rocket.isEmpty() && !creative) return;
        RocketEntity.fireFromLook(player);
        // This shrinks the same stack object found above, so the rocket is always taken from the
        // first matching slot.
        if (!creative) rocket.shrink(1);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72000 ticks is an hour of game time, so the hold never runs out by itself and firing
        // only happens on release.
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    private static ItemStack findRocket(Player player) {
        // Scans slots from index 0 upward and returns the slot's own stack, so the caller's shrink
        // changes the inventory. Returns ItemStack.EMPTY when no slot holds a rocket.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.is(ModItems.ROCKET.get())) return s;
        }
        return ItemStack.EMPTY;
    }
}
