// Stand-in for Minecraft's net.minecraft.world.damagesource.CombatRules, written from the mod's calls; not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class CombatRules {
    /**
     * Entity and source unused; the game lets the attacker's weapon adjust armor effectiveness.
     */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
        float t = 2.0f + toughness / 4.0f;
        float r = Mth.clamp(armor - damage / t, armor * 0.2f, 20.0f);
        return damage * (1.0f - r / 25.0f);
    }
}
