/*
 * A pig variant that is a passive emerald unit. Its panic goal is replaced by melee plus a morph
 * into an emerald salmon after 200 ticks, and its attack damage is rescaled from its health.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.Level;

public class EmeraldPig extends Pig implements EmeraldUnit {
    public EmeraldPig(EntityType<? extends Pig> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return true; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Adding ATTACK_DAMAGE gives addEmeraldGoals an attribute to rescale; for example, 10 max
        // health gives max(1, 5) = 5, replacing this 5.0.
        return Pig.createAttributes().add(Attributes.ATTACK_DAMAGE, 5.0);
    }
}
