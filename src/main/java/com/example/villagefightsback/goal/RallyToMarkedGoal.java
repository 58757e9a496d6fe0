package com.example.villagefightsback.goal;

import com.example.villagefightsback.EmeraldMarker;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Emerald units sniff out the nearest entity marked by {@link EmeraldMarker} within
 *  {@link EmeraldMarker#RALLY_RANGE} and make it their target while the mark lasts. */
public class RallyToMarkedGoal extends Goal {
    private final Mob mob;
    private LivingEntity marked;

    public RallyToMarkedGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        // The search runs on every canUse poll, so a newly marked entity can be taken up.
        marked = EmeraldMarker.nearest(mob, EmeraldMarker.RALLY_RANGE);
        // A marked mob never targets itself.
        return marked != null && marked != mob;
    }

    @Override
    public void start() {
        mob.setTarget(marked);
    }

    @Override
    public boolean canContinueToUse() {
        // The goal ends when the mark lapses or another goal changes the target.
        return EmeraldMarker.isMarked(marked) && mob.getTarget() == marked;
    }

    @Override
    public void stop() {
        // Only the target this goal set is cleared, so a later target chosen elsewhere is kept.
        if (mob.getTarget() == marked) mob.setTarget(null);
        marked = null;
    }
}
