/*
 * Armed melee for a villager against threats within 24 blocks. Every fifth tick, canUse picks the
 * aggro player if it is visible and in range, otherwise the nearest visible village threat,
 * skipping creepers and spared entities. It drops the pick if it lies beyond the home wall. While
 * running, tick keeps the brain's walk and flee memories cleared, chases through NavThrottle and
 * strikes on a 20-tick cooldown once the bounding boxes are within 1.2 blocks. stop clears the
 * target and navigation.
 */
package com.example.villagefightsback.goal;

import com.example.villagefightsback.Factions;
import com.example.villagefightsback.ModProfiler;
import com.example.villagefightsback.NavThrottle;
import com.example.villagefightsback.VillageEvents;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/** Armed melee response to a threat: targets the aggro player or the nearest visible
 *  hostile, and re-equips the defender weapon when it starts. */
public class AxeCombatGoal extends Goal {
    /**
     * Compared squared (576) against distanceToSqr for both the aggro player and hostiles; the
     * inflated search box is a cube, so this also trims its corners.
     */
    private static final double SEE_RANGE = 24.0;
    private static final double REACH = 1.2;
    private static final float AXE_DAMAGE = 10.0f;
    /**
     * tick counts down before it tests, so after a strike at tick T the next can land at T+20 at
     * the earliest.
     */
    private static final int ATTACK_COOLDOWN = 20;
    private static final int RETARGET_INTERVAL = 5;
    private final Villager villager;
    private LivingEntity target;
    private int attackCooldown;

    public AxeCombatGoal(Villager villager) {
        this.villager = villager;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private LivingEntity acquireTarget() {
        Player aggro = VillageEvents.getAggroPlayer(villager);
        // The aggro player wins whenever it passes inRange, even if a hostile is nearer; otherwise
        // the hostile scan runs.
        if (aggro != null && inRange(aggro)) return aggro;
        return findHostile();
    }

    private boolean inRange(LivingEntity t) {
        return t != null && t.isAlive() && villager.distanceToSqr(t) <= SEE_RANGE * SEE_RANGE
                && villager.getSensing().hasLineOfSight(t);
    }

    private LivingEntity findHostile() {
        AABB box = villager.getBoundingBox().inflate(SEE_RANGE);
        // The filter already enforces range and line of sight, so the loop below only picks the
        // nearest; an empty list yields null.
        List<LivingEntity> candidates = villager.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> Factions.isVillageThreat(e)
                        && !Factions.isSparedByVillage(e)
                        && !(e instanceof Creeper) // leave creepers alone
                        && e.isAlive() && e != villager
                        && villager.distanceToSqr(e) <= SEE_RANGE * SEE_RANGE
                        && villager.getSensing().hasLineOfSight(e));
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : candidates) {
            double d = villager.distanceToSqr(e);
            if (d < best) { best = d; nearest = e; }
        }
        return nearest;
    }

    @Override
    public boolean canUse() {
        // Scan at most 4x/sec.
        if (villager.tickCount % RETARGET_INTERVAL != 0) return false;
        // Recording the time in finally counts both outcomes inside the try under "ai.axe"; ticks
        // skipped by the interval check are not timed.
        long profileStart = ModProfiler.now();
        try {
            target = acquireTarget();
            // Don't chase threats beyond the home wall.
            if (VillageEvents.beyondHomeWall(villager, target)) target = null;
            return target != null;
        } finally {
            ModProfiler.add("ai.axe", profileStart);
        }
    }

    @Override
    public boolean canContinueToUse() {
        // Unlike canUse, this runs every tick, so a target that dies, breaks line of sight, passes
        // 24 blocks or crosses the home wall ends the goal at once.
        return inRange(target) && !VillageEvents.beyondHomeWall(villager, target);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Makes tick run every game tick, so the chase, the memory erasure and the cooldown
        // countdown keep full rate.
        return true;
    }

    @Override
    public void start() {
        VillageEvents.restoreDefenderWeapon(villager);
    }

    @Override
    public void stop() {
        // Clears the mob's own target too, since tick sets it each tick and nothing else here
        // resets it.
        villager.setTarget(null);
        target = null;
        villager.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity t = target;
        if (t == null) return;
        // Keep the brain from overwriting the chase or pushing the villager to flee.
        Brain<?> brain = villager.getBrain();
        brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        brain.eraseMemory(MemoryModuleType.HURT_BY);
        brain.eraseMemory(MemoryModuleType.HURT_BY_ENTITY);
        brain.eraseMemory(MemoryModuleType.NEAREST_HOSTILE);

        villager.setTarget(t);
        villager.getLookControl().setLookAt(t, 30.0f, 30.0f);
        NavThrottle.follow(villager, t, 1.15);

        if (attackCooldown > 0) attackCooldown--;
        if (inMeleeReach(t) && attackCooldown <= 0) {
            villager.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
            t.hurt(villager.level().damageSources().mobAttack(villager), AXE_DAMAGE);
            attackCooldown = ATTACK_COOLDOWN;
        }
    }

    /** AABB-to-AABB reach: the gap between the two bounding boxes must be within {@code REACH}. */
    private boolean inMeleeReach(LivingEntity t) {
        net.minecraft.world.phys.AABB me = villager.getBoundingBox();
        net.minecraft.world.phys.AABB other = t.getBoundingBox();
        // The per-axis gap is zero where the boxes overlap. For example, a gap of 1.0 in x,
        // overlap in y and a gap of 0.5 in z give 1.0 + 0 + 0.25 = 1.25 ≤ 1.44, so the strike
        // lands.
        double dx = Math.max(0.0, Math.max(me.minX - other.maxX, other.minX - me.maxX));
        double dy = Math.max(0.0, Math.max(me.minY - other.maxY, other.minY - me.maxY));
        double dz = Math.max(0.0, Math.max(me.minZ - other.maxZ, other.minZ - me.maxZ));
        return dx * dx + dy * dy + dz * dz <= REACH * REACH;
    }
}
