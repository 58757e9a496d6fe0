/*
 * A beneficial mob effect that defines only its category and display colour.
 */
package com.example.villagefightsback;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class DariusSpecialEffect extends MobEffect {
    public DariusSpecialEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xE08020);
    }
}
