package com.example.villagefightsback;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** The brain node's aura: VillageEvents blocks fire damage and harmful effects while it lasts. */
public class ImmunityEffect extends MobEffect {
    public ImmunityEffect() {
        // A beneficial effect. The integer is its colour as 0xRRGGBB.
        super(MobEffectCategory.BENEFICIAL, 0x7FFFD4);
    }
}
