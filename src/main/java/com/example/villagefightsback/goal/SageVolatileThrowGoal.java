/*
 * The Limbo Sage's throwing goal. canUse prefers the mob that last hurt the sage, and otherwise
 * takes the nearest village threat within range, each needing more than 20 max health. start
 * throws one potion at the chosen target and sets the cooldown. canContinueToUse is false, so each
 * run is a single throw.
 */
package com.example.villagefightsback.goal;

import com.example.villagefightsback.Factions;
import com.example.villagefightsback.VolatileLimboPotionEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;

/** The Limbo Sage throws a volatile Limbo potion at a village threat near it, every few seconds,
 *  sending it (and whatever stands beside it) into The Limbo. */
public class SageVolatileThrowGoal extends Goal {
    private static final double RANGE = 10.0;
    private static final int COOLDOWN_TICKS = 60;
    /** The Limbo book: "He throws a Volatile Limbo Potion at anything above 10 hearts." */
    private static final float MIN_HEALTH = 20.0F;

    private final Villager sage;
    private LivingEntity threat;
    private int cooldown;

    public SageVolatileThrowGoal(Villager sage) {
        this.sage = sage;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The cooldown only counts down inside canUse, so it runs at the goal selector's polling
        // rate, not strictly per tick.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        LivingEntity attacker = sage.getLastHurtByMob();
        // The attacker path needs no village-threat check: anything with enough health that hurt
        // the sage within 10 blocks qualifies.
        if (attacker != null && attacker.isAlive() && attacker.getMaxHealth() > MIN_HEALTH && attacker.distanceTo(sage) <= RANGE) {
            threat = attacker;
            return true;
        }
        threat = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : sage.level().getEntitiesOfClass(LivingEntity.class,
                new AABB(sage.blockPosition()).inflate(RANGE), e -> e.isAlive() && e.getMaxHealth() > MIN_HEALTH && Factions.isVillageThreat(e))) {
            double d = e.distanceToSqr(sage);
            if (d < best) {
                best = d;
                threat = e;
            }
        }
        return threat != null;
    }

    @Override
    public void start() {
        sage.getLookControl().setLookAt(threat);
        VolatileLimboPotionEntity potion = new VolatileLimboPotionEntity(sage.level(), sage);
        double dx = threat.getX() - sage.getX();
        // dy aims 1.1 below the threat's eyes relative to the potion's spawn height. dist * 0.2
        // then lifts the throw for its arc, so a target 10 blocks away horizontally gets 2 extra
        // blocks of aim height.
        double dy = threat.getEyeY() - 1.1 - potion.getY();
        double dz = threat.getZ() - sage.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        potion.shoot(dx, dy + dist * 0.2, dz, 0.75F, 8.0F);
        sage.level().addFreshEntity(potion);
        // The cooldown is 60 polls before the next target search.
        cooldown = COOLDOWN_TICKS;
    }

    @Override
    public boolean canContinueToUse() {
        return false;
    }
}
