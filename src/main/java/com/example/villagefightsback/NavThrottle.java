package com.example.villagefightsback;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Throttles {@code Navigation.moveTo} repaths. A fresh path is only issued when the
 * destination moved far enough or a short interval has elapsed, so followers coast on
 * their existing path instead of recomputing it every tick.
 */
public final class NavThrottle {
    private NavThrottle() {}

    /** Minimum ticks between repaths per mob, unless the destination moved far enough. */
    private static final int REPATH_TICKS = 10;              // 0.5s
    /** Inside this distance of a followed entity, stop pathing. */
    private static final double CLOSE_SQR = 2.0 * 2.0;
    /** Inside this distance of a point goal, stop pathing. */
    private static final double GOAL_CLOSE_SQR = 1.5 * 1.5;
    /** Don't repath early if the destination only moved within this (squared distance). */
    private static final double TARGET_MOVED_SQR = 2.0 * 2.0;

    /** Per-mob {lastPathGameTime, lastDestinationBlockPos} — weak keys so dead/unloaded mobs GC out.
     *  Values stay as primitive long[] (no allocation on the hot path). */
    private static final Map<Mob, long[]> LAST = new WeakHashMap<>();

    /**
     * Follow a (possibly moving) entity target.
     */
    public static void follow(Mob mob, LivingEntity target, double speed) {
        // Entity targets use a 2-block stop radius, wider than the 1.5 used for point goals.
        if (mob.distanceToSqr(target) <= CLOSE_SQR) {   // already converged — don't churn path recompiles
            stopIfMoving(mob);
            return;
        }
        // Keyed on the target's block position, so movement within one block never forces a
        // repath.
        if (shouldRepath(mob, target.blockPosition())) {
            mob.getNavigation().moveTo(target, speed);
        }
    }

    /**
     * Walk to a point.
     */
    public static void goTo(Mob mob, double x, double y, double z, double speed) {
        if (mob.distanceToSqr(x, y, z) <= GOAL_CLOSE_SQR) {
            stopIfMoving(mob);
            return;
        }
        if (shouldRepath(mob, BlockPos.containing(x, y, z))) {
            mob.getNavigation().moveTo(x, y, z, speed);
        }
    }

    private static void stopIfMoving(Mob mob) {
        // stop an in-progress walk so a formerly-moving follower doesn't coast past its landing.
        if (!mob.getNavigation().isDone()) mob.getNavigation().stop();
    }

    /** True only when enough ticks have elapsed OR the destination moved far enough. */
    private static boolean shouldRepath(Mob mob, BlockPos dest) {
        // Game time comes from the mob's own level, so the interval counts that level's ticks.
        long gt = mob.level().getGameTime();
        long[] l = LAST.get(mob);
        // The first request for a mob always paths and records the time and destination.
        if (l == null) { LAST.put(mob, new long[]{gt, dest.asLong()}); return true; }
        // Skips only when both fewer than 10 ticks passed and the destination moved at most 2
        // blocks. Example: last path at tick 100, now tick 105; a move of 1 block (distSqr 1)
        // skips, a move of 3 blocks (distSqr 9) repaths.
        if (gt - l[0] < REPATH_TICKS && BlockPos.of(l[1]).distSqr(dest) <= TARGET_MOVED_SQR) return false;
        // One entry per mob is shared by follow and goTo, so switching targets repaths only
        // through this same time or distance test.
        l[0] = gt; l[1] = dest.asLong();                             // reuse — no allocation on the hot path
        return true;
    }
}
