/*
 * Registers the codecs for three global loot modifier types under thevillagefightsback, so loot
 * modifier data files can name them by id.
 */
package com.example.villagefightsback;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLoot {

    private ModLoot() {}

    /**
     * The key targets NeoForge's loot modifier serializer registry, not the item registry.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "thevillagefightsback");

    /**
     * The id thevillagefightsback:limbo_potion shares its path with an item, which is allowed
     * because the two live in separate registries.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<LimboPotionLootModifier>>
            LIMBO_POTION = SERIALIZERS.register("limbo_potion", () -> LimboPotionLootModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<LimboTemplateLootModifier>>
            LIMBO_SMITHING_TEMPLATE = SERIALIZERS.register("limbo_smithing_template",
                    () -> LimboTemplateLootModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<RickrollLootModifier>>
            RICKROLL = SERIALIZERS.register("rickroll", () -> RickrollLootModifier.CODEC);

    /**
     * The codecs can only be looked up after this is called with the mod bus.
     */
    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }
}
