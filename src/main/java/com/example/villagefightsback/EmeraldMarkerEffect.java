/*
 * A neutral mob effect with no tick behaviour of its own; only its category and colour are set.
 */
package com.example.villagefightsback;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class EmeraldMarkerEffect extends MobEffect {

    public EmeraldMarkerEffect() {
        super(MobEffectCategory.NEUTRAL, 0x3CE03C);
    }
}
