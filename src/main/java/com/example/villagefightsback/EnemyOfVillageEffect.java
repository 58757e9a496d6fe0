package com.example.villagefightsback;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCure;

/**
 * Neutral marker effect: it does nothing on its own each tick and has no cures.
 */
public class EnemyOfVillageEffect extends MobEffect {
    public EnemyOfVillageEffect() {
        // The second argument is the effect's display colour.
        super(MobEffectCategory.NEUTRAL, 0x8B1A1A);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Never ticks, so the effect only matters by being present on an entity.
        return false;
    }

    /** No cures, so milk and similar items don't remove it. */
    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance instance) {}
}
