package com.example.villagefightsback;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;

/** Marks the Limbo raid faction; {@link LimboRaidEvents} gives its members their shared behaviour. */
public interface LimboRaider {

    /** As {@link LimboPhantomEntity}: hunt any player or mob that isn't Limbo, except players in full Limbo gear. */
    static void replaceTargeting(Mob mob) {
        // Every existing target goal is dropped, whatever added it.
        mob.targetSelector.removeAllGoals(g -> true);
        // About once in 10 ticks, this picks the nearest match. Neither sight nor a reachable path
        // is needed. Limbo members, and players in full Limbo gear, are never targets.
        mob.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(
                mob, LivingEntity.class, 10, false, false,
                e -> e != mob
                        && e.isAlive()
                        && !Factions.isLimbo(e)
                        && (e instanceof Player || e instanceof Mob)
                        && !(e instanceof Player pl && LimboGear.hasFullSet(pl))));
    }
}
