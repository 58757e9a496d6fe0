/*
 * A drinkable item. Using it starts a 32-tick drink; when the drink finishes, the server sends the
 * drinker into Limbo through LimboDimension.sendToLimbo, and the stack shrinks by one unless the
 * player is in instant-build mode.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/** Drunk like a potion: the drinker is sent into The Limbo. */
public class LimboPotionItem extends Item {
    public LimboPotionItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only the server moves the entity; the client just finishes the drinking animation.
        if (!level.isClientSide()) {
            LimboDimension.sendToLimbo(entity);
        }
        // Creative players keep the full stack, and the super call is skipped for them.
        if (entity instanceof Player player && player.getAbilities().instabuild) return stack;
        stack.shrink(1);
        return super.finishUsingItem(stack, level, entity);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 32 ticks is 1.6 seconds at 20 ticks a second, the same length as a vanilla potion.
        return 32;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> use(Level level, Player player,
                                                                      net.minecraft.world.InteractionHand hand) {
        // Starting the use at once means finishUsingItem runs after getUseDuration ticks of
        // holding.
        return net.minecraft.world.item.ItemUtils.startUsingInstantly(level, player, hand);
    }
}
