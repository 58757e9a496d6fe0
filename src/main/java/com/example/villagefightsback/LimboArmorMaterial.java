/*
 * Supplies the limbo armor material's numbers: create builds the ArmorMaterial from a per-type
 * defense map, equip sound, lazily resolved repair ingredient and a single texture layer, while
 * durabilityForType computes per-slot durability on its own. INSTANCE only re-exposes
 * ModArmor.LIMBO_MATERIAL.
 */
package com.example.villagefightsback;

import java.util.List;
import java.util.Map;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The limbo armor material: defense 4/7/9/4 (boots/leggings/chestplate/helmet),
 * enchantability 15, toughness 4, knockback resistance 1, repaired with limbo
 * membrane. Durability is 45x a per-slot base.
 */
public final class LimboArmorMaterial {
    private LimboArmorMaterial() {}

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> INSTANCE = ModArmor.LIMBO_MATERIAL;

    /** Multiplier on the per-slot base durability. */
    private static final int DURABILITY_MULT = 45;

    /**
     * The base is chosen per type and multiplied once after the switch, e.g. chestplate 16 * 45 =
     * 720 and helmet 11 * 45 = 495; BODY shares the chestplate base.
     */
    public static int durabilityForType(ArmorItem.Type type) {
        return (switch (type) {
            case BOOTS -> 13;
            case LEGGINGS -> 15;
            case CHESTPLATE -> 16;
            case HELMET -> 11;
            case BODY -> 16;
        }) * DURABILITY_MULT;
    }

    public static ArmorMaterial create() {
        // The repair ingredient is a supplier, so the membrane item is looked up only when the
        // ingredient is requested.
        return new ArmorMaterial(
                Map.of(
                        ArmorItem.Type.BOOTS, 4,
                        ArmorItem.Type.LEGGINGS, 7,
                        ArmorItem.Type.CHESTPLATE, 9,
                        ArmorItem.Type.HELMET, 4),
                15, // enchantability
                SoundEvents.ARMOR_EQUIP_NETHERITE,
                () -> Ingredient.of(ModItems.LIMBO_MEMBRANE.get()),
                List.of(new ArmorMaterial.Layer(
                        TheVillageFightsBack.id("limbo"))),
                4.0f, // toughness
                1.0f); // knockback resistance
    }
}
