/*
 * Registers the mod's custom mob effects through one NeoForge deferred register under the mod's
 * namespace. Each holder pairs an id with a constructor reference, which is called only when the
 * effect registry is populated. Code elsewhere can then refer to an effect through its holder.
 * None of the holders resolve until register attaches the deferred register to the mod event bus.
 */
package com.example.villagefightsback;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {

    private ModEffects() {}

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "thevillagefightsback");

    /**
     * The constructor reference is called only at registration time, and the holder is what effect
     * instances and checks should use.
     */
    public static final DeferredHolder<MobEffect, MobEffect> EMERALD_VIRUS =
            EFFECTS.register("emerald_virus", EmeraldVirusEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> IMMUNITY =
            EFFECTS.register("immunity", ImmunityEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> EMERALD_DIARRHEA =
            EFFECTS.register("emerald_diarrhea", EmeraldDiarrheaEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> ENEMY_OF_THE_VILLAGE =
            EFFECTS.register("enemy_of_the_village", EnemyOfVillageEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> NIGHTMARE_SCENT =
            EFFECTS.register("nightmare_scent", NightmareScentEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> VERY_BAD_OMEN =
            EFFECTS.register("very_bad_omen", VeryBadOmenEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> DARIUS_SPECIAL_EFFECT =
            EFFECTS.register("darius_special_effect", DariusSpecialEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> EMERALD_MARKER =
            EFFECTS.register("emerald_marker", EmeraldMarkerEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> OBLITERATION =
            EFFECTS.register("obliteration", ObliterationEffect::new);

    /**
     * Must be called with the mod event bus during mod construction, or no effect is registered.
     */
    public static void register(IEventBus modBus) {
        EFFECTS.register(modBus);
    }
}
