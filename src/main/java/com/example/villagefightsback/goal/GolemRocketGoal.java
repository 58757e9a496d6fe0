package com.example.villagefightsback.goal;

import com.example.villagefightsback.CombatUtil;
import com.example.villagefightsback.EmeraldMobs;
import com.example.villagefightsback.Factions;
import com.example.villagefightsback.RocketEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Lets an Iron Golem fire rockets at hostile targets.
 *
 * At range the golem stands still, winds up for {@link #WINDUP_TICKS} ticks and
 * fires one rocket, then waits {@link #ROCKET_COOLDOWN} ticks. When the target is
 * closer than {@link #MIN_RANGE}, the golem throws a wind charge straight down
 * (see {@link CombatUtil#throwWindChargeDown}) and launches itself upward; at the
 * apex of the rise (vertical velocity turning non-positive after having risen,
 * or after {@link #MAX_RISE_TICKS} ticks) it fires one rocket if the target is
 * still valid, in sight and clear of allies.
 */
public class GolemRocketGoal extends Goal {
    private static final double SEE_RANGE = 30;
    private static final double MIN_RANGE = 8;
    /** Villagers or iron golems within this radius of the target cause a hold-fire. */
    private static final double ALLY_RADIUS = 5;
    private static final int ROCKET_COOLDOWN = 60;
    private static final int ALLY_SCAN_INTERVAL = 5;
    private static final int RETARGET_INTERVAL = 5;
    /** Upward velocity given to the golem when the wind charge launches it. */
    private static final double LAUNCH_VELOCITY = 1.05;
    private static final int COMBO_COOLDOWN = 100;
    /** Safety timeout so {@link #rising} can't stay set if the apex is never detected. */
    private static final int MAX_RISE_TICKS = 60;
    private static final double ROCKET_SPEED = 2.5;
    private static final int WINDUP_TICKS = 5;

    private final IronGolem golem;
    private int cooldown;
    private int windup;
    private int comboCooldown;
    /** Cached all-clear from the last ally scan, and when it was taken. The scan is
     * refreshed every {@link #ALLY_SCAN_INTERVAL} ticks and the cached answer reused in between. */
    private int allyScanTick = -1;
    private boolean allyClear;

    // Active rise state after a wind-charge launch.
    private boolean rising;
    private boolean launchedAndRose;
    private int riseTimer;

    public GolemRocketGoal(IronGolem golem) {
        this.golem = golem;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private void fireRocket(LivingEntity t) {
        RocketEntity.fire(golem, t);
    }

    private boolean isValidHostile(LivingEntity t) {
        if (t == null || !t.isAlive() || golem.distanceToSqr(t) > SEE_RANGE * SEE_RANGE) return false;
        if (Factions.isEmerald(golem)) return EmeraldMobs.isHostileTarget(t);
        if (Factions.isInfected(golem)) return !Factions.isInfected(t);
        // Mobs the village spares are never selected.
        if (Factions.isSparedByVillage(t)) return false;
        return Factions.isVillageThreat(t);
    }

    private boolean canFire(LivingEntity t) {
        if (!isValidHostile(t)) return false;
        double d2 = golem.distanceToSqr(t);
        // The range test here and the one in canCombo split the distance exactly: at 8 blocks or
        // more only the rocket applies, and under 8 only the combo does.
        if (d2 < MIN_RANGE * MIN_RANGE) return false;
        return golem.getSensing().hasLineOfSight(t) && noAllyNearTarget(t);
    }

    /** Gates the wind-charge-launch variant: requires the combo cooldown to have
     * expired and a wind charge to be available (see
     * {@link CombatUtil#windChargeAvailable}), with the target inside {@link #MIN_RANGE}. */
    private boolean canCombo(LivingEntity t) {
        if (!isValidHostile(t)) return false;
        if (comboCooldown > 0 || !CombatUtil.windChargeAvailable()) return false;
        double d2 = golem.distanceToSqr(t);
        if (d2 >= MIN_RANGE * MIN_RANGE) return false;
        return golem.getSensing().hasLineOfSight(t) && noAllyNearTarget(t);
    }

    private boolean noAllyNearTarget(LivingEntity t) {
        // Infected golems skip the ally check entirely and always report all-clear.
        if (Factions.isInfected(golem)) return true;
        // Refresh the scan at most once every ALLY_SCAN_INTERVAL ticks; otherwise
        // reuse the cached answer.
        int now = golem.tickCount;
        // The first call always scans because allyScanTick starts at -1. The cached answer belongs
        // to whichever target was scanned last, and calls inside the interval get it even for
        // another target.
        if (allyScanTick < 0 || now - allyScanTick >= ALLY_SCAN_INTERVAL) {
            allyScanTick = now;
            AABB box = t.getBoundingBox().inflate(ALLY_RADIUS);
            allyClear = golem.level().getEntitiesOfClass(LivingEntity.class, box,
                    e -> e != golem && e.isAlive() && (e instanceof Villager || e instanceof IronGolem)).isEmpty();
        }
        return allyClear;
    }

    @Override
    public boolean canUse() {
        // An active rise keeps the goal running whatever the target does, so a launch always ends
        // through tickRising or stop().
        if (rising) return true;
        LivingEntity cur = golem.getTarget();
        if (!isValidHostile(cur)) {
            // Retarget often so idle (no current target) golems engage nearby threats immediately.
            if (golem.tickCount % RETARGET_INTERVAL == 0) {
                LivingEntity found = CombatUtil.findNearestHostile(golem, SEE_RANGE);
                if (found != null) golem.setTarget(found);
            }
            cur = golem.getTarget();
        }
        // When retargeting ran, the golem's target may already have been changed before this
        // returns false.
        return canFire(cur) || canCombo(cur);
    }

    @Override
    public boolean canContinueToUse() {
        if (rising) return true;
        LivingEntity t = golem.getTarget();
        return canFire(t) || canCombo(t);
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void stop() {
        golem.getNavigation().stop();
        // Stopping mid-rise drops the rise with no apex shot. startCombo resets the other rise
        // fields.
        this.rising = false;
        this.windup = 0;
    }

    @Override
    public void tick() {
        // Both cooldowns count down only while this goal is ticking.
        if (cooldown > 0) cooldown--;
        if (comboCooldown > 0) comboCooldown--;

        // A wind-charge-launched rise runs to its end; tickRising re-checks the
        // target before firing.
        if (rising) {
            tickRising();
            return;
        }

        LivingEntity t = golem.getTarget();
        if (t == null) return;
        golem.getLookControl().setLookAt(t, 30f, 30f);

        double d2 = golem.distanceToSqr(t);
        if (d2 < MIN_RANGE * MIN_RANGE) {
            // Too close for a rocket — launch upward with a wind charge instead.
            if (canCombo(t)) startCombo();
            return;
        }
        // Navigation stops so the golem stands still for the windup and shot.
        golem.getNavigation().stop();
        if (cooldown <= 0) {
            CombatUtil.aimAt(golem, t);
            // The windup broadcasts the event, then counts 5 to 0 over the following ticks and
            // fires on the fifth. If the target steps inside MIN_RANGE, the early return above
            // freezes the count, which resumes later.
            if (windup == 0) {
                golem.level().broadcastEntityEvent(golem, (byte) 4); windup = WINDUP_TICKS;
            } else if (--windup == 0) {
                fireRocket(t);
                cooldown = ROCKET_COOLDOWN;
            }
        }
    }

    /** Throws a wind charge straight down (see
     * {@link CombatUtil#throwWindChargeDown}) and launches the golem straight up,
     * starting the rise sequence. */
    private void startCombo() {
        CombatUtil.throwWindChargeDown(golem);

        Vec3 v = golem.getDeltaMovement();
        // Horizontal speed is cut to 20% so the launch goes almost straight up.
        golem.setDeltaMovement(v.x * 0.2, LAUNCH_VELOCITY, v.z * 0.2);
        golem.hasImpulse = true; golem.hurtMarked = true; // sync upward velocity to clients
        rising = true;
        launchedAndRose = false;
        riseTimer = 0;
        comboCooldown = COMBO_COOLDOWN;
    }

    /** Holds the rise until either the timeout fires or, having actually risen,
     * vertical velocity turns non-positive (the apex). At the apex a rocket is
     * fired if the target is still valid, visible and clear of allies. */
    private void tickRising() {
        riseTimer++;
        LivingEntity t = golem.getTarget();
        if (t != null) golem.getLookControl().setLookAt(t, 30f, 30f);

        double vy = golem.getDeltaMovement().y;
        // Apex detection is armed only once vertical speed has passed 0.2. Without it, a tick
        // where the launch velocity has not shown up yet (vy at or below 0) would read as the apex
        // at once.
        if (!launchedAndRose && vy > 0.2) launchedAndRose = true;
        boolean apex = launchedAndRose && vy <= 0;
        // The timeout ends the rise on tick 61 without firing. Only a real apex fires.
        boolean timedOut = riseTimer > MAX_RISE_TICKS;

        if (apex || timedOut) {
            if (apex && t != null && isValidHostile(t)
                    && golem.getSensing().hasLineOfSight(t) && noAllyNearTarget(t)) {
                CombatUtil.aimAt(golem, t);
                golem.level().broadcastEntityEvent(golem, (byte) 4); // same attack animation as the ground path
                fireRocket(t);
                // The apex shot also starts the ground cooldown, so the next rocket waits 60
                // ticks.
                cooldown = ROCKET_COOLDOWN;
            }
            rising = false;
        }
    }

}
