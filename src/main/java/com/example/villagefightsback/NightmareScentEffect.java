package com.example.villagefightsback;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCure;

/**
 * The Nightmare Scent: a harmful marker effect on a hunted player. It does
 * nothing on its own each tick and cannot be cured.
 */
public class NightmareScentEffect extends MobEffect {

    public NightmareScentEffect() {
        // Effect colour, shown on the icon and particles.
        super(MobEffectCategory.HARMFUL, 0xC01414);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Returning false means applyEffectTick is never called.
        return false; // inert: applyEffectTick never runs
    }

    /** No cures: milk does nothing for a nightmare. */
    @Override
    public void fillEffectCures(Set<EffectCure> cures,
                                MobEffectInstance instance) {
    }

}
