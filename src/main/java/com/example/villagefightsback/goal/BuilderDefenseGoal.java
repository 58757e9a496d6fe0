/*
 * Short self-defense for villagers that BuilderRole accepts. Every fourth tick, canUse looks for
 * the nearest threat within 3 blocks, skipping creepers and spared entities. start then re-equips
 * the defender weapon, and tick chases the target and strikes for 8 damage at most every 16 ticks.
 * The fight ends when the villager stops being a builder or the target dies or moves beyond 4
 * blocks.
 */
package com.example.villagefightsback.goal;

import com.example.villagefightsback.BuilderRole;
import com.example.villagefightsback.Factions;
import com.example.villagefightsback.NavThrottle;
import com.example.villagefightsback.VillageEvents;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;

/** Lightweight self-defense for builders: a short brawl burst when a hostile is very
 *  close, then back to work. */
public class BuilderDefenseGoal extends Goal {
    private static final double ENGAGE_RADIUS = 3.0;
    /**
     * Larger than ENGAGE_RADIUS, so a target hovering near 3 blocks does not make the goal start
     * and stop repeatedly.
     */
    private static final double LEAVE_RADIUS = 4.0;
    /**
     * Checked against center-to-center distanceToSqr, not a bounding-box gap.
     */
    private static final double REACH_SQR = 4.0; // 2.0 squared
    private static final float DAMAGE = 8.0f;
    private static final int ATTACK_COOLDOWN = 16;
    private static final int SCAN_INTERVAL = 4;

    private final Villager villager;
    private LivingEntity target;
    private int attackCooldown;
    /**
     * Starts at 0, so the first check scans. Each scan then pushes it 4 ticks ahead, whether or
     * not a target is found.
     */
    private int nextScanTick;

    public BuilderDefenseGoal(Villager villager) {
        this.villager = villager;
        setFlags(java.util.EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!BuilderRole.isBuilder(villager)) return false;
        if (villager.tickCount < nextScanTick) return false;
        nextScanTick = villager.tickCount + SCAN_INTERVAL;
        target = nearestEnemy(ENGAGE_RADIUS);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        return BuilderRole.isBuilder(villager)
                && target != null
                && target.isAlive()
                && villager.distanceToSqr(target) <= LEAVE_RADIUS * LEAVE_RADIUS;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        VillageEvents.restoreDefenderWeapon(villager);
        villager.setTarget(target);
    }

    @Override
    public void stop() {
        villager.setTarget(null);
        target = null;
        villager.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity t = target;
        if (t == null) return;
        Brain<?> brain = villager.getBrain();
        brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        brain.eraseMemory(MemoryModuleType.HURT_BY);
        brain.eraseMemory(MemoryModuleType.NEAREST_HOSTILE);

        villager.setTarget(t);
        villager.getLookControl().setLookAt(t, 30.0f, 30.0f);
        NavThrottle.follow(villager, t, 1.2);

        if (attackCooldown > 0) attackCooldown--;
        // The cooldown drops before this test, so strikes come at least 16 ticks apart; outside 2
        // blocks only the NavThrottle chase happens.
        if (villager.distanceToSqr(t) <= REACH_SQR && attackCooldown <= 0) {
            villager.swing(InteractionHand.MAIN_HAND);
            t.hurt(villager.level().damageSources().mobAttack(villager), DAMAGE);
            attackCooldown = ATTACK_COOLDOWN;
        }
    }

    private LivingEntity nearestEnemy(double radius) {
        AABB box = villager.getBoundingBox().inflate(radius);
        LivingEntity nearest = null;
        // Starting at radius² with <= keeps only entities whose position lies within the true
        // radius, because the inflated box is a cube grown from the bounding box. For example, a
        // threat 2.5 blocks off in both x and z scores 12.5 > 9 and is skipped.
        double best = radius * radius;
        for (LivingEntity e : villager.level().getEntitiesOfClass(LivingEntity.class, box,
                x -> Factions.isVillageThreat(x)
                        && !Factions.isSparedByVillage(x)
                        && !(x instanceof Creeper) // leave creepers alone
                        && x.isAlive() && x != villager)) {
            double d = villager.distanceToSqr(e);
            if (d <= best) { best = d; nearest = e; }
        }
        return nearest;
    }
}
