/*
 * Declares the mod's armor through two NeoForge deferred registers, one for armor materials and
 * one for items, both under the mod's namespace. The Emerald and Limbo materials are registered
 * first as holders. Each armor piece's supplier then points at its material holder and takes its
 * durability from that material's durabilityForType for the slot. The Limbo pieces and the elytra
 * chestplate are also fire resistant. None of the holders resolve until register hands both
 * deferred registers to the mod event bus.
 */
package com.example.villagefightsback;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registries for our two custom armor sets: Emerald and Limbo. */
public final class ModArmor {

    private ModArmor() {}

    /**
     * Item entries are created lazily: each supplier below runs only when the item registry is
     * populated, not when this class loads.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(BuiltInRegistries.ITEM, "thevillagefightsback");

    /**
     * Armor materials are a registry of their own here, and the items refer to them through these
     * holders rather than through plain instances.
     */
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(BuiltInRegistries.ARMOR_MATERIAL, "thevillagefightsback");

    /**
     * The material comes from EmeraldArmorMaterial.create, run at registration time, and is
     * addressed by the id emerald in the mod's namespace.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> EMERALD_MATERIAL =
            ARMOR_MATERIALS.register("emerald", EmeraldArmorMaterial::create);

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> LIMBO_MATERIAL =
            ARMOR_MATERIALS.register("limbo", LimboArmorMaterial::create);

    /**
     * Durability is set per slot type from the material class, so helmet, chestplate, leggings and
     * boots can each get a different maximum damage from the same material.
     */
    public static final DeferredHolder<Item, ArmorItem> EMERALD_HELMET = ITEMS.register("emerald_helmet",
            () -> new ArmorItem(EMERALD_MATERIAL, ArmorItem.Type.HELMET,
                    new Item.Properties().durability(EmeraldArmorMaterial.durabilityForType(ArmorItem.Type.HELMET))));

    public static final DeferredHolder<Item, ArmorItem> EMERALD_CHESTPLATE = ITEMS.register("emerald_chestplate",
            () -> new ArmorItem(EMERALD_MATERIAL, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().durability(EmeraldArmorMaterial.durabilityForType(ArmorItem.Type.CHESTPLATE))));

    public static final DeferredHolder<Item, ArmorItem> EMERALD_LEGGINGS = ITEMS.register("emerald_leggings",
            () -> new ArmorItem(EMERALD_MATERIAL, ArmorItem.Type.LEGGINGS,
                    new Item.Properties().durability(EmeraldArmorMaterial.durabilityForType(ArmorItem.Type.LEGGINGS))));

    public static final DeferredHolder<Item, ArmorItem> EMERALD_BOOTS = ITEMS.register("emerald_boots",
            () -> new ArmorItem(EMERALD_MATERIAL, ArmorItem.Type.BOOTS,
                    new Item.Properties().durability(EmeraldArmorMaterial.durabilityForType(ArmorItem.Type.BOOTS))));

    // Limbo items are fire resistant.

    public static final DeferredHolder<Item, LimboArmorItem> LIMBO_HELMET = ITEMS.register("limbo_helmet",
            () -> new LimboArmorItem(LIMBO_MATERIAL, ArmorItem.Type.HELMET,
                    new Item.Properties().fireResistant().durability(LimboArmorMaterial.durabilityForType(ArmorItem.Type.HELMET))));

    /**
     * Uses the LimboArmorItem subclass rather than a plain ArmorItem, with the Limbo material and
     * a fire-resistant item entity.
     */
    public static final DeferredHolder<Item, LimboArmorItem> LIMBO_CHESTPLATE = ITEMS.register("limbo_chestplate",
            () -> new LimboArmorItem(LIMBO_MATERIAL, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().fireResistant().durability(LimboArmorMaterial.durabilityForType(ArmorItem.Type.CHESTPLATE))));

    public static final DeferredHolder<Item, LimboArmorItem> LIMBO_LEGGINGS = ITEMS.register("limbo_leggings",
            () -> new LimboArmorItem(LIMBO_MATERIAL, ArmorItem.Type.LEGGINGS,
                    new Item.Properties().fireResistant().durability(LimboArmorMaterial.durabilityForType(ArmorItem.Type.LEGGINGS))));

    public static final DeferredHolder<Item, LimboArmorItem> LIMBO_BOOTS = ITEMS.register("limbo_boots",
            () -> new LimboArmorItem(LIMBO_MATERIAL, ArmorItem.Type.BOOTS,
                    new Item.Properties().fireResistant().durability(LimboArmorMaterial.durabilityForType(ArmorItem.Type.BOOTS))));

    /** Limbo's signature elytra -- see {@link LimboElytraChestplateItem}. */
    public static final DeferredHolder<Item, LimboElytraChestplateItem> LIMBO_ELYTRA_CHESTPLATE = ITEMS.register("limbo_elytra_chestplate",
            () -> new LimboElytraChestplateItem(LIMBO_MATERIAL,
                    new Item.Properties()
                            .fireResistant()
                            // Same durability as the Limbo chestplate.
                            .durability(LimboArmorMaterial.durabilityForType(ArmorItem.Type.CHESTPLATE))));

    /**
     * Must be called with the mod event bus during mod construction. Otherwise neither register
     * joins the registry events, and every holder here stays unbound.
     */
    public static void register(IEventBus modBus) {
        // Attaches the material register so that its holders, which the items take as their
        // material, are registered too.
        ARMOR_MATERIALS.register(modBus);
        ITEMS.register(modBus);
    }
}
