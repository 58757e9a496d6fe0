/*
 * Flee state is shared through each villager's persistent data. When one villager's throttled scan
 * finds it on a faw block, triggerTnt writes a deadline and a danger point onto that villager and
 * onto nearby villagers that are not fighting. Each of those villagers' own instance of this goal
 * then starts from that data in canUse. While the deadline lasts, tick keeps picking destinations
 * away from the danger point and hands them to the brain. stop erases the walk target.
 */
package com.example.villagefightsback.goal;

import com.example.villagefightsback.CombatUtil;
import com.example.villagefightsback.Factions;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * When a villager stands on a faw block ({@link CombatUtil#isOnFawBlock}),
 * it primes TNT there, and it and every nearby villager that isn't already
 * fighting flee from the blast site.
 *
 * <p>All state rides NBT so a flee survives reloads.
 *
 * <p>Flee movement steers the villager's own brain ({@code WALK_TARGET}).
 */
public class TntFleeGoal extends Goal {

    public static final String NBT_FLEE_UNTIL = "vgun_flee_until";
    public static final String NBT_FLEE_X = "vgun_flee_x";
    public static final String NBT_FLEE_Y = "vgun_flee_y";
    public static final String NBT_FLEE_Z = "vgun_flee_z";
    public static final String NBT_TNT_CD = "vgun_tnt_cd_until";

    private static final int FLEE_TICKS = 60;
    private static final int TNT_FUSE = 70;
    private static final int TNT_COOLDOWN = 100;
    private static final double ALERT_RADIUS = 5.0D;
    private static final int SCAN_INTERVAL = 5;
    private static final float FLEE_SPEED = 0.8F;
    private static final int FLEE_PICK_RADIUS = 14;

    private final Villager villager;
    /**
     * Starts at Long.MIN_VALUE so the first canUse always scans. It is held in memory only, unlike
     * the NBT fields, so it resets on reload.
     */
    private long nextScan = Long.MIN_VALUE;
    private Vec3 fleeTarget;

    public TntFleeGoal(Villager villager) {
        this.villager = villager;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    private CompoundTag data() {
        return villager.getPersistentData();
    }

    /**
     * CompoundTag.getLong returns 0 for a missing key, so a villager that was never scared is not
     * fleeing at any non-negative game time.
     */
    private long fleeUntil() {
        return data().getLong(NBT_FLEE_UNTIL);
    }

    @Override
    public boolean canUse() {
        long now = villager.level().getGameTime();
        // This check comes before the scan throttle, so a villager marked by another villager's
        // triggerTnt starts fleeing on its next canUse call.
        if (now < fleeUntil()) return true; // resume a scare on reload

        if (now < nextScan) return false; // throttled world scan
        nextScan = now + SCAN_INTERVAL;

        // Example: a trigger at game time 1000 sets the flee deadline to 1060 and the TNT cooldown
        // to 1100. From 1060 to 1099 the villager neither flees nor primes again.
        if (now >= data().getLong(NBT_TNT_CD) && CombatUtil.isOnFawBlock(villager)) {
            triggerTnt(now);
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return villager.level().getGameTime() < fleeUntil();
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void start() {
        // Clearing this makes the first tick pick a fresh destination instead of reusing one from
        // an earlier flee.
        fleeTarget = null;
    }

    @Override
    public void stop() {
        this.fleeTarget = null;
        villager.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
    }

    @Override
    public void tick() {
        Vec3 danger = new Vec3(
                data().getDouble(NBT_FLEE_X),
                data().getDouble(NBT_FLEE_Y),
                data().getDouble(NBT_FLEE_Z));

        // A new destination is picked when there is none or the villager is within 2 blocks (4
        // squared) of it, so it keeps moving away for the whole flee. If getPosAway returns null,
        // the previous destination is kept.
        if (fleeTarget == null || villager.distanceToSqr(fleeTarget) < 4.0D) {
            Vec3 away = DefaultRandomPos.getPosAway(
                    villager, FLEE_PICK_RADIUS, FLEE_PICK_RADIUS / 2, danger);
            if (away != null) fleeTarget = away;
        }
        if (fleeTarget != null) {
            // The memory is written every tick, not once, so the flee destination stays in the
            // brain for as long as the goal runs.
            villager.getBrain().setMemory(MemoryModuleType.WALK_TARGET,
                    new WalkTarget(fleeTarget, FLEE_SPEED, 0));
        }
    }

    /**
     * Prime TNT right where the villager stands and scare every other nearby
     * villager out of the blast radius.
     */
    private void triggerTnt(long now) {
        CombatUtil.primeTnt(villager, TNT_FUSE);

        // This point is captured once, and every alerted villager flees from the same spot.
        Vec3 danger = villager.position();
        long until = now + FLEE_TICKS;
        setFlee(villager, until, danger);
        data().putLong(NBT_TNT_CD, now + TNT_COOLDOWN);

        AABB box = villager.getBoundingBox().inflate(ALERT_RADIUS);
        // The search box includes the triggering villager itself, so it is skipped here; its flee
        // data was already written above.
        for (Villager other : villager.level().getEntitiesOfClass(Villager.class, box)) {
            if (other == villager) continue;
            if (isFighting(other)) continue; // mid-fight villagers don't break off
            setFlee(other, until, danger);
        }
    }

    private static void setFlee(Villager v, long until, Vec3 danger) {
        CompoundTag d = v.getPersistentData();
        d.putLong(NBT_FLEE_UNTIL, until);
        d.putDouble(NBT_FLEE_X, danger.x);
        d.putDouble(NBT_FLEE_Y, danger.y);
        d.putDouble(NBT_FLEE_Z, danger.z);
    }

    /**
     * A villager counts as fighting only when its target is alive, is a village threat and is not
     * spared.
     */
    private static boolean isFighting(Villager v) {
        LivingEntity tgt = v.getTarget();
        return tgt != null && tgt.isAlive()
                && !Factions.isSparedByVillage(tgt)
                && Factions.isVillageThreat(tgt);
    }
}
