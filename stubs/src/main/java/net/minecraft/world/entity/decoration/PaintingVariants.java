// Stand-in for Minecraft's net.minecraft.world.entity.decoration.PaintingVariants, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Empty here; the game declares the vanilla variant keys.
 */
public class PaintingVariants {


}
