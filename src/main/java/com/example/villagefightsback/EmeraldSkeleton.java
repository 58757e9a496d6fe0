/*
 * A skeleton variant acting as a non-passive emerald unit with stock skeleton attributes. Its
 * targeting is replaced by emerald-faction goals, and it never burns in daylight.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.level.Level;

public class EmeraldSkeleton extends Skeleton implements EmeraldUnit {
    public EmeraldSkeleton(EntityType<? extends Skeleton> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return false; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Passing false leaves the skeleton's own goal selector untouched apart from the added dig
        // goal.
        EmeraldMobs.addEmeraldGoals(this, false);
    }

    // never burns in daylight
    protected boolean isSunBurnTick() {
        return false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // This is the same attribute builder that vanilla skeletons use.
        return AbstractSkeleton.createAttributes();
    }
}
