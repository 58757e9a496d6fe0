/*
 * Keeps a mob's attack target set to whichever player VillageEvents reports as its aggro player:
 * the goal starts when one is reported, sets it as target, and clears the target when the goal
 * stops.
 */
package com.example.villagefightsback.goal;

import com.example.villagefightsback.VillageEvents;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class VillageEnemyTargetGoal extends Goal {

    private final Mob mob;

    public VillageEnemyTargetGoal(Mob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        return VillageEvents.getAggroPlayer(mob) != null;
    }

    @Override
    public void start() {
        mob.setTarget(VillageEvents.getAggroPlayer(mob));
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity current = mob.getTarget();
        // Ends the goal when the player dies, the report changes or clears, or the current target
        // is no longer that player.
        return current instanceof Player && current.isAlive()
                && VillageEvents.getAggroPlayer(mob) == current;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}
