// Stand-in for Minecraft's net.minecraft.tags.PoiTypeTags, written from the mod's calls; not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;

/**
 * Members are fixed here at class init, where the game reads them from data packs.
 */
public final class PoiTypeTags {
    public static final TagKey<PoiType> ACQUIRABLE_JOB_SITE = tag("acquirable_job_site", "minecraft:armorer", "minecraft:butcher", "minecraft:cartographer", "minecraft:cleric", "minecraft:farmer", "minecraft:fisherman", "minecraft:fletcher", "minecraft:leatherworker", "minecraft:librarian", "minecraft:mason", "minecraft:shepherd", "minecraft:toolsmith", "minecraft:weaponsmith");
    public static final TagKey<PoiType> VILLAGE = tag("village", "#minecraft:acquirable_job_site", "minecraft:home", "minecraft:meeting");
    private static TagKey<PoiType> tag(String name, String... ids) { return TagKey.withDefaults(TagKey.create(Registries.POINT_OF_INTEREST_TYPE, ResourceLocation.withDefaultNamespace(name)), ids); }
    private PoiTypeTags() {}
}
