// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments, written from the mod's calls; not the game's code.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in: each key's vanilla enchantment is registered into the ENCHANTMENT data registry here. */
public class Enchantments {
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection", 4);
    public static final ResourceKey<Enchantment> BLAST_PROTECTION = key("blast_protection", 4);
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect", 2);
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch", 1);
    public static final ResourceKey<Enchantment> QUICK_CHARGE = key("quick_charge", 3);
    public static final ResourceKey<Enchantment> PIERCING = key("piercing", 4);
    public static final ResourceKey<Enchantment> DENSITY = key("density", 5);
    public static final ResourceKey<Enchantment> BREACH = key("breach", 4);
    public static final ResourceKey<Enchantment> WIND_BURST = key("wind_burst", 3);

    private static ResourceKey<Enchantment> key(String name, int maxLevel) {
        ResourceKey<Enchantment> k = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
        // Registration happens when this class loads, with only a description and maximum level
        // for each, whereas in the game these keys carry no values and enchantments come from data
        // packs.
        BuiltInRegistries.getOrCreate(Registries.ENCHANTMENT).register(k, new Enchantment(Component.translatable("enchantment.minecraft." + name), maxLevel));
        return k;
    }

}
