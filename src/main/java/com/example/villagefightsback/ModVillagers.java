/*
 * Registers a point-of-interest type and a villager profession that both belong to the limbo sage.
 * The POI type takes every block state of the brain node block from ModBlocks. The profession
 * identifies its job site by comparing a POI holder against a key built from the same id, rather
 * than resolving the POI holder. Both deferred registers are attached in register, and the
 * profession is usable only once the POI type exists under that key.
 */
package com.example.villagefightsback;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Limbo Sage: a POI type covering every state of the village brain node block, and a
 * villager profession bound to that POI.
 */
public final class ModVillagers {
    private ModVillagers() {}

    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(BuiltInRegistries.POINT_OF_INTEREST_TYPE, "thevillagefightsback");

    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(BuiltInRegistries.VILLAGER_PROFESSION, "thevillagefightsback");

    /**
     * The profession predicates match only while this key names the same registry entry as
     * LIMBO_SAGE_POI, so a change to either id must be made in both places.
     */
    public static final ResourceKey<PoiType> LIMBO_SAGE_POI_KEY =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, TheVillageFightsBack.id("limbo_sage"));

    /**
     * One ticket and a valid range of 1, so each brain node can be claimed as a job site by one
     * villager at a time.
     */
    public static final DeferredHolder<PoiType, PoiType> LIMBO_SAGE_POI =
            POI_TYPES.register("limbo_sage", () -> new PoiType(brainNodeStates(), 1, 1));

    /** No requested items and no secondary POI blocks. */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> LIMBO_SAGE =
            PROFESSIONS.register("limbo_sage",
                    () -> new VillagerProfession(
                            "limbo_sage",
                            holder -> holder.is(LIMBO_SAGE_POI_KEY),
                            holder -> holder.is(LIMBO_SAGE_POI_KEY),
                            ImmutableSet.of(),
                            ImmutableSet.of(),
                            SoundEvents.VILLAGER_WORK_CLERIC));

    /**
     * Includes every state the block can take, so a node keeps counting as this POI whatever its
     * property values are. This reads the block holder when the POI supplier runs, which requires
     * the block to be registered by then.
     */
    private static ImmutableSet<BlockState> brainNodeStates() {
        return ImmutableSet.copyOf(ModBlocks.VILLAGE_BRAIN_NODE.get().getStateDefinition().getPossibleStates());
    }

    /**
     * Both registers must be attached. A profession without its POI type would never find a
     * matching job site.
     */
    public static void register(IEventBus modBus) {
        POI_TYPES.register(modBus);
        PROFESSIONS.register(modBus);
    }
}
