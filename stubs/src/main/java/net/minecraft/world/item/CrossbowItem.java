// Stand-in for Minecraft's net.minecraft.world.item.CrossbowItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Item.Properties properties) { super(properties); }

    /**
     * Always 25 ticks here; Minecraft shortens it with Quick Charge.
     */
    public static int getChargeDuration(ItemStack stack, LivingEntity entity) { return 25; }
    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return getChargeDuration(stack, entity) + 3; }
    @Override public Predicate<ItemStack> getSupportedHeldProjectiles() { return ARROW_OR_FIREWORK; }
    @Override public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }
}
