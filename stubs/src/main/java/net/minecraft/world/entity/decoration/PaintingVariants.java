// Stand-in for Minecraft's net.minecraft.world.entity.decoration.PaintingVariants, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class PaintingVariants {
    public static final ResourceKey<PaintingVariant> KEBAB = register("kebab", 1, 1);
    public static final ResourceKey<PaintingVariant> AZTEC = register("aztec", 1, 1);
    public static final ResourceKey<PaintingVariant> WANDERER = register("wanderer", 1, 2);

    private static ResourceKey<PaintingVariant> register(String name, int w, int h) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        ResourceKey<PaintingVariant> key = ResourceKey.create(Registries.PAINTING_VARIANT, id);
        MappedRegistry<PaintingVariant> reg = BuiltInRegistries.getOrCreate(Registries.PAINTING_VARIANT);
        if (!reg.containsKey(key)) reg.register(key, new PaintingVariant(w, h, id));
        return key;
    }

}
