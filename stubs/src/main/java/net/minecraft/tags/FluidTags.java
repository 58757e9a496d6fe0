// Stand-in for Minecraft's net.minecraft.tags.FluidTags, written from the mod's calls; not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/**
 * Members are fixed here at class init; the game loads them from data packs.
 */
public final class FluidTags {
    public static final TagKey<Fluid> WATER = tag("water", "minecraft:water", "minecraft:flowing_water");
    public static final TagKey<Fluid> LAVA = tag("lava", "minecraft:lava", "minecraft:flowing_lava");
    private static TagKey<Fluid> tag(String name, String... ids) { return TagKey.withDefaults(TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace(name)), ids); }
    private FluidTags() {}
}
