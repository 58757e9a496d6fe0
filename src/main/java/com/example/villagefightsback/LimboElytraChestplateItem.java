/*
 * A Limbo chestplate that lets its wearer glide. canElytraFly always allows flight, and
 * elytraFlightTick charges one point of durability every 20 flight ticks.
 */
package com.example.villagefightsback;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The Limbo chestplate that also glides like an elytra, wearing one point a second of flight. */
public class LimboElytraChestplateItem extends LimboArmorItem {
    public LimboElytraChestplateItem(Holder<ArmorMaterial> material, Item.Properties properties) {
        super(material, ArmorItem.Type.CHESTPLATE, properties);
    }

    @Override
    public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
        return true;
    }

    @Override
    public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
        // Damage is applied only on the server. Because flightTicks counts from 0, (flightTicks +
        // 1) % 20 is zero at ticks 19, 39, 59 and so on, which is once a second at 20 ticks a
        // second.
        if (!entity.level().isClientSide() && (flightTicks + 1) % 20 == 0) {
            stack.hurtAndBreak(1, entity, EquipmentSlot.CHEST);
        }
        // Returning true lets the glide go on this tick.
        return true;
    }
}
