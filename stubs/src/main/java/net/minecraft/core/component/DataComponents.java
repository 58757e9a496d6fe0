// Stand-in for Minecraft's net.minecraft.core.component.DataComponents, written from the mod's calls; not the game's code.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class DataComponents {
    public static final DataComponentType<net.minecraft.world.item.component.CustomData> CUSTOM_DATA = reg("custom_data");
    public static final DataComponentType<Component> CUSTOM_NAME = reg("custom_name");
    public static final DataComponentType<net.minecraft.world.item.enchantment.ItemEnchantments> ENCHANTMENTS = reg("enchantments");
    public static final DataComponentType<net.minecraft.world.item.enchantment.ItemEnchantments> STORED_ENCHANTMENTS = reg("stored_enchantments");
    public static final DataComponentType<net.minecraft.world.item.component.ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = reg("attribute_modifiers");
    public static final DataComponentType<net.minecraft.world.food.FoodProperties> FOOD = reg("food");
    public static final DataComponentType<net.minecraft.world.item.alchemy.PotionContents> POTION_CONTENTS = reg("potion_contents");
    public static final DataComponentType<net.minecraft.world.item.component.Fireworks> FIREWORKS = reg("fireworks");
    /**
     * Each type is built with no codec or stream codec, unlike the game, which saves and syncs
     * these components through theirs.
     */
    private static <T> DataComponentType<T> reg(String id) { return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(id), DataComponentType.<T>builder().build()); }
    private DataComponents() {}
}
