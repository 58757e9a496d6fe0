// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerProfession, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite, Predicate<Holder<PoiType>> acquirableJobSite,
                                 ImmutableSet<Item> requestedItems, ImmutableSet<Block> secondaryPoi, @Nullable SoundEvent workSound) {
    public static final Predicate<Holder<PoiType>> ALL_ACQUIRABLE_JOBS = h -> h.is(PoiTypeTags.ACQUIRABLE_JOB_SITE);
    /**
     * Only four professions exist here, against the full set Minecraft registers.
     */
    public static final VillagerProfession NONE = register("none", h -> false, ALL_ACQUIRABLE_JOBS);
    public static final VillagerProfession CLERIC = register(PoiTypes.CLERIC);
    public static final VillagerProfession FARMER = register(PoiTypes.FARMER);
    public static final VillagerProfession WEAPONSMITH = register(PoiTypes.WEAPONSMITH);

    private static VillagerProfession register(ResourceKey<PoiType> poi) { return register(poi.location().getPath(), h -> h.is(poi), h -> h.is(poi)); }

    private static VillagerProfession register(String name, Predicate<Holder<PoiType>> held, Predicate<Holder<PoiType>> acquirable) {
        // Empty item and block sets and no work sound for every profession; Minecraft's farmer,
        // for one, requests seeds and works farmland.
        VillagerProfession p = new VillagerProfession(name, held, acquirable, ImmutableSet.of(), ImmutableSet.of(), null);
        BuiltInRegistries.getOrCreate(Registries.VILLAGER_PROFESSION)
                .register(ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.withDefaultNamespace(name)), p);
        return p;
    }

    @Override public String toString() { return name; }
}
