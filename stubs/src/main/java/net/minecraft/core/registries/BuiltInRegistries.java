// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries, written from the mod's calls; not the game's code.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, MappedRegistry<?>> ALL = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, ResourceLocation> DEFAULTS = Map.of(
            Registries.BLOCK.location(), ResourceLocation.withDefaultNamespace("air"), Registries.ITEM.location(), ResourceLocation.withDefaultNamespace("air"),
            Registries.ENTITY_TYPE.location(), ResourceLocation.withDefaultNamespace("pig"), Registries.FLUID.location(), ResourceLocation.withDefaultNamespace("empty"),
            Registries.VILLAGER_PROFESSION.location(), ResourceLocation.withDefaultNamespace("none"));
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));

    // Every registry (vanilla, data-driven, NeoForge's, DeferredRegister's) is created here once, so all lookups share it.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> MappedRegistry<T> getOrCreate(ResourceKey<? extends Registry<T>> key) {
        // Any key gives a registry here: an unknown key creates an empty one and files it under
        // REGISTRY, unlike the game, whose registries are fixed at bootstrap and where an unknown
        // registry key fails.
        MappedRegistry<?> r = ALL.get(key.location());
        if (r != null) return (MappedRegistry<T>) r;
        synchronized (ALL) {
            return (MappedRegistry<T>) ALL.computeIfAbsent(key.location(), k -> {
                MappedRegistry<T> n = new MappedRegistry<>(key, DEFAULTS.get(k));
                REGISTRY.register((ResourceKey) ResourceKey.create((ResourceKey) REGISTRY.key(), k), n);
                return n;
            });
        }
    }
    public static final Registry<net.minecraft.world.level.block.Block> BLOCK = getOrCreate(Registries.BLOCK);
    public static final Registry<net.minecraft.world.item.Item> ITEM = getOrCreate(Registries.ITEM);
    public static final Registry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = getOrCreate(Registries.ENTITY_TYPE);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = getOrCreate(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.world.item.alchemy.Potion> POTION = getOrCreate(Registries.POTION);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = getOrCreate(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.core.particles.ParticleType<?>> PARTICLE_TYPE = getOrCreate(Registries.PARTICLE_TYPE);
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = getOrCreate(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<net.minecraft.world.item.ArmorMaterial> ARMOR_MATERIAL = getOrCreate(Registries.ARMOR_MATERIAL);
    public static final Registry<net.minecraft.world.entity.ai.memory.MemoryModuleType<?>> MEMORY_MODULE_TYPE = getOrCreate(Registries.MEMORY_MODULE_TYPE);
    public static final Registry<net.minecraft.world.entity.ai.village.poi.PoiType> POINT_OF_INTEREST_TYPE = getOrCreate(Registries.POINT_OF_INTEREST_TYPE);
    public static final Registry<net.minecraft.world.entity.npc.VillagerProfession> VILLAGER_PROFESSION = getOrCreate(Registries.VILLAGER_PROFESSION);
    public static final Registry<net.minecraft.advancements.CriterionTrigger<?>> TRIGGER_TYPE = getOrCreate(Registries.TRIGGER_TYPE);
    public static final Registry<net.minecraft.world.level.material.Fluid> FLUID = getOrCreate(Registries.FLUID);
    public static final Registry<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENT_TYPE = getOrCreate(Registries.DATA_COMPONENT_TYPE);
    static {
        // Data-driven registries such as dimensions, enchantments, loot tables and damage types
        // are made here as empty static registries, unlike the game, which loads them from data
        // packs for each server.
        getOrCreate(Registries.DIMENSION);
        getOrCreate(Registries.ENCHANTMENT);
        getOrCreate(Registries.LOOT_TABLE);
        getOrCreate(Registries.PAINTING_VARIANT);
        getOrCreate(Registries.STRUCTURE);
        getOrCreate(Registries.DAMAGE_TYPE);
        getOrCreate(Registries.DIMENSION_TYPE);
    }
    private BuiltInRegistries() {}
}
