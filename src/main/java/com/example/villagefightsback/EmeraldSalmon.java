/*
 * An emerald salmon: a vanilla salmon that counts as a passive emerald unit, given the emerald
 * goals and the aquatic explorer goal.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Salmon;
import net.minecraft.world.level.Level;

public class EmeraldSalmon extends Salmon implements EmeraldUnit {
    public EmeraldSalmon(EntityType<? extends Salmon> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return true; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, true);
        EmeraldMobs.addAquaticExplorer(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Keeps the salmon's own attributes and adds attack damage at 2.0.
        return Salmon.createAttributes().add(Attributes.ATTACK_DAMAGE, 2.0);
    }
}
