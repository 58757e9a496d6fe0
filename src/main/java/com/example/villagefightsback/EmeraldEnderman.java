/*
 * An enderman variant that acts as a non-passive emerald unit. It keeps the vanilla enderman
 * attributes and goals, but its target goals are swapped for emerald-faction targeting.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;

public class EmeraldEnderman extends EnderMan implements EmeraldUnit {
    public EmeraldEnderman(EntityType<? extends EnderMan> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return false; }

    @Override
    protected void registerGoals() {
        // Order matters: addEmeraldGoals empties the target selector, so it has to run after
        // super.
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return EnderMan.createAttributes();
    }
}
