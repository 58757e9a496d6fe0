/*
 * Declares five potions, each wrapping a single effect instance from ModEffects, and registers
 * them through one deferred register. The suppliers run only when the potion registry fires, so
 * the ModEffects holders are read at that point rather than when this class loads. The strong and
 * long entries reuse their base potion's name string, so they share its translation key while
 * keeping distinct registry ids.
 */
package com.example.villagefightsback;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom potions registered in the vanilla potion registry. */
public final class ModPotions {
    private ModPotions() {}

    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(BuiltInRegistries.POTION, "thevillagefightsback");

    /** Immunity potion effect duration. */
    public static final int IMMUNITY_POTION_TICKS = 3600; // 3 min

    public static final DeferredHolder<Potion, Potion> IMMUNITY = POTIONS.register("immunity",
            () -> new Potion("immunity",
                    new MobEffectInstance(ModEffects.IMMUNITY, IMMUNITY_POTION_TICKS)));

    /**
     * 1200 ticks is 60 seconds at the default amplifier 0, twice the 600-tick length of the strong
     * variant.
     */
    public static final DeferredHolder<Potion, Potion> EMERALD_VIRUS = POTIONS.register("emerald_virus",
            () -> new Potion("emerald_virus",
                    new MobEffectInstance(ModEffects.EMERALD_VIRUS, 1200)));

    /** Shorter, amplifier 1 variant of the emerald virus potion. */
    public static final DeferredHolder<Potion, Potion> EMERALD_VIRUS_STRONG = POTIONS.register("strong_emerald_virus",
            () -> new Potion("emerald_virus",
                    new MobEffectInstance(ModEffects.EMERALD_VIRUS, 600, 1)));

    /**
     * 200 ticks is 10 seconds. The long variant below doubles it to 400 ticks, or 20 seconds.
     */
    public static final int DARIUS_SPECIAL_EFFECT_TICKS = 200;
    public static final int DARIUS_SPECIAL_EFFECT_LONG_TICKS = 400;

    public static final DeferredHolder<Potion, Potion> DARIUS_SPECIAL_EFFECT = POTIONS.register("darius_special_effect",
            () -> new Potion("darius_special_effect",
                    new MobEffectInstance(ModEffects.DARIUS_SPECIAL_EFFECT, DARIUS_SPECIAL_EFFECT_TICKS)));

    /**
     * Registered under its own id but named "darius_special_effect", so it shares the base
     * potion's display name and differs only in duration.
     */
    public static final DeferredHolder<Potion, Potion> DARIUS_SPECIAL_EFFECT_LONG = POTIONS.register("long_darius_special_effect",
            () -> new Potion("darius_special_effect",
                    new MobEffectInstance(ModEffects.DARIUS_SPECIAL_EFFECT, DARIUS_SPECIAL_EFFECT_LONG_TICKS)));

    /**
     * Must run with the mod bus during setup, otherwise none of the holders above are bound.
     */
    public static void register(IEventBus modBus) { POTIONS.register(modBus); }
}
