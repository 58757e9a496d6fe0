package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Zombie with the shared emerald goals; it never burns in daylight. */
public class EmeraldZombie extends net.minecraft.world.entity.monster.Zombie implements EmeraldUnit {
    public EmeraldZombie(EntityType<? extends net.minecraft.world.entity.monster.Zombie> type, Level level) {
        super(type, level);
    }

    @Override public boolean emeraldPassive() { return false; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Added after the vanilla zombie goals, so those stay in place. The false flag matches
        // emeraldPassive().
        EmeraldMobs.addEmeraldGoals(this, false);
    }

    /** Never burns in the sun. */
    @Override
    protected boolean isSunBurnTick() {
        return false;
    }

    /** No water-to-drowned conversion — emerald zombies stay zombies. */
    @Override
    protected boolean convertsInWater() {
        return false;
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        // Uses the vanilla zombie attributes unchanged. Only daylight burning and drowned
        // conversion differ.
        return net.minecraft.world.entity.monster.Zombie.createAttributes();
    }
}
