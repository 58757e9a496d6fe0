// Stand-in for Minecraft's net.minecraft.tags.StructureTags, written from the mod's calls; not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Members are fixed here at class init; the game reads them from data packs.
 */
public final class StructureTags {
    public static final TagKey<Structure> VILLAGE = tag("village", "minecraft:village_plains", "minecraft:village_desert", "minecraft:village_savanna", "minecraft:village_snowy", "minecraft:village_taiga");
    private static TagKey<Structure> tag(String name, String... ids) { return TagKey.withDefaults(TagKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace(name)), ids); }
    private StructureTags() {}
}
