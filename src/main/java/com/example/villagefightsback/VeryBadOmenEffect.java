package com.example.villagefightsback;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** "Very Bad Omen" — a neutral effect that never ticks. */
public class VeryBadOmenEffect extends MobEffect {
    public VeryBadOmenEffect() { super(MobEffectCategory.NEUTRAL, 0x0E2A18); }

    @Override
    public boolean shouldApplyEffectTickThisTick(int remaining, int amplifier) {
        // Returning false means the effect never ticks. It matters only where other code checks
        // for it.
        return false; // no damage, no other ticking
    }
}
