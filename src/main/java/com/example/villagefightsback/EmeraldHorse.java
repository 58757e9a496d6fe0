/*
 * A horse variant that is a passive emerald unit. Its panic reflex is replaced with melee, it
 * morphs into an emerald salmon after 200 ticks, and its attack damage is rescaled from its
 * health.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.level.Level;

public class EmeraldHorse extends Horse implements EmeraldUnit {
    public EmeraldHorse(EntityType<? extends Horse> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return true; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Adding ATTACK_DAMAGE is what gives the horse that attribute at all. addEmeraldGoals then
        // replaces this 11.0 base with half the max health, with a minimum of 1.
        return Horse.createBaseHorseAttributes()
                .add(Attributes.ATTACK_DAMAGE, 11.0);
    }
}
