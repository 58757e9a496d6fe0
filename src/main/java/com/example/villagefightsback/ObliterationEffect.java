package com.example.villagefightsback;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * The Obliteration mark. Applied to a mob hit by the Obliterator while a furnace
 * burns; when that mob then DIES, the death event obliterates its type onto the
 * nearest burning furnace, so the type cannot spawn while the furnace burns.
 * Purely a marker: there is no per-tick behaviour.
 */
public class ObliterationEffect extends MobEffect {
    private static final int COLOUR = 0xA855F7; // purple

    public ObliterationEffect() {
        // A HARMFUL category effect. COLOUR is packed RGB.
        super(MobEffectCategory.HARMFUL, COLOUR);
    }
}
