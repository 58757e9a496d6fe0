// Stand-in for Minecraft's net.minecraft.world.item.ProjectileWeaponItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public abstract class ProjectileWeaponItem extends Item {
    /**
     * Matches by the ArrowItem class, while the game matches the arrows item tag.
     */
    public static final Predicate<ItemStack> ARROW_ONLY = s -> s.getItem() instanceof ArrowItem;
    public static final Predicate<ItemStack> ARROW_OR_FIREWORK = ARROW_ONLY.or(s -> s.is(Items.FIREWORK_ROCKET));

    public ProjectileWeaponItem(Item.Properties properties) { super(properties); }

    public Predicate<ItemStack> getSupportedHeldProjectiles() { return getAllSupportedProjectiles(); }
    public abstract Predicate<ItemStack> getAllSupportedProjectiles();
    public static ItemStack getHeldProjectile(LivingEntity entity, Predicate<ItemStack> p) {
        if (p.test(entity.getItemInHand(net.minecraft.world.InteractionHand.OFF_HAND))) return entity.getItemInHand(net.minecraft.world.InteractionHand.OFF_HAND);
        return p.test(entity.getItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND)) ? entity.getItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND) : ItemStack.EMPTY;
    }
}
