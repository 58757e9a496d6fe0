package com.example.villagefightsback;

import java.util.List;
import java.util.Map;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The emerald armor material: defense 3/6/8/3 (boots/leggings/chestplate/helmet),
 * enchantability 10, toughness 2, repaired with emeralds. Durability is 33x a per-slot base.
 */
public final class EmeraldArmorMaterial {
    private EmeraldArmorMaterial() {}

    /** Multiplier on the per-slot base durability. */
    private static final int DURABILITY_MULT = 33;

    /**
     * The slot's base durability times 33; for example, a chestplate base of 16 gives 16 × 33 =
     * 528.
     */
    public static int durabilityForType(ArmorItem.Type type) {
        return type.getDurability(DURABILITY_MULT);
    }

    public static ArmorMaterial create() {
        // The layer id names the emerald armor texture. Knockback resistance is 0, unlike
        // toughness.
        return new ArmorMaterial(
                Map.of(
                        ArmorItem.Type.BOOTS, 3,
                        ArmorItem.Type.LEGGINGS, 6,
                        ArmorItem.Type.CHESTPLATE, 8,
                        ArmorItem.Type.HELMET, 3),
                10, // enchantability
                SoundEvents.ARMOR_EQUIP_DIAMOND,
                () -> Ingredient.of(Items.EMERALD),
                List.of(new ArmorMaterial.Layer(
                        TheVillageFightsBack.id("emerald"))),
                2.0f, // toughness
                0.0f); // knockback resistance
    }
}
