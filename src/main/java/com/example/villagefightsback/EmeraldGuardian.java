/*
 * A guardian variant that acts as a non-passive emerald unit. It has stock guardian attributes,
 * and its vanilla goals have their targeting replaced by emerald-faction targeting.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.level.Level;

public class EmeraldGuardian extends Guardian implements EmeraldUnit {

    public EmeraldGuardian(EntityType<? extends Guardian> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean emeraldPassive() {
        return false;
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Passing false skips the melee, morph and damage rescaling given to passive units, but
        // retaliation, digging and rally goals are still added.
        EmeraldMobs.addEmeraldGoals(this, false);
    }

    // unchanged base Guardian attributes
    public static AttributeSupplier.Builder createAttributes() {
        return Guardian.createAttributes();
    }
}
