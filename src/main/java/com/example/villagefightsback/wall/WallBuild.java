/*
 * Finds the wall plan that a position belongs to and coordinates builders on that plan through
 * three in-memory tables keyed by the plan's GlobalPos: timed reservations, skip deadlines and
 * abandon counts. Inner maps key each block by BlockPos.asLong. The tables are static fields and
 * are not kept in BrainNodeData, and clearPlan drops all three for a plan at once.
 */
package com.example.villagefightsback.wall;

import com.example.villagefightsback.BrainNodeData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;

public final class WallBuild {

    private WallBuild() {
    }

    public static final long RESERVE_TTL = 100L;

    private static final Map<GlobalPos, Map<Long, Long>> RESERVATIONS = new HashMap<>();
    private static final Map<GlobalPos, Map<Long, Long>> SKIPS = new HashMap<>();
    private static final Map<GlobalPos, Map<Long, Integer>> ABANDONS = new HashMap<>();

    /**
     * Picks the nearest incomplete plan in this dimension whose join radius covers near, comparing
     * squared distances. On a tie the first plan seen is kept, and null means no plan is in range.
     */
    public static WallPlan planFor(ServerLevel level, BlockPos near) {
        BrainNodeData data = BrainNodeData.get(level.getServer());
        WallPlan best = null;
        double bestD = Double.MAX_VALUE;
        for (WallPlan p : data.wallPlans()) {
            if (p.isComplete() || !p.brainNode().dimension().equals(level.dimension())) {
                continue;
            }
            double d = p.distSqrTo(near);
            if (d < bestD && d <= p.joinRadiusSqr()) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * Succeeds when the block has no entry or its entry has expired. For example, a block reserved
     * at now 1000 expires at 1100, so a call at 1050 fails, and a call at 1100 succeeds because
     * the expiry must be strictly later than now.
     */
    public static boolean reserve(GlobalPos plan, BlockPos pos, long now) {
        Map<Long, Long> map = RESERVATIONS.computeIfAbsent(plan, k -> new HashMap<>());
        long key = pos.asLong();
        Long exp = map.get(key);
        if (exp != null && exp > now) return false;
        map.put(key, now + RESERVE_TTL);
        return true;
    }

    /**
     * Sets a fresh expiry without checking the current one, so it can also create an entry, but
     * only once the plan already has a reservation table.
     */
    public static void refresh(GlobalPos plan, BlockPos pos, long now) {
        Map<Long, Long> map = RESERVATIONS.get(plan);
        if (map != null) {
            map.put(pos.asLong(), now + RESERVE_TTL);
        }
    }

    public static boolean isReserved(GlobalPos plan, BlockPos pos, long now) {
        Map<Long, Long> map = RESERVATIONS.get(plan);
        if (map == null) return false;
        Long exp = map.get(pos.asLong());
        return exp != null && exp > now;
    }

    public static void release(GlobalPos plan, BlockPos pos) {
        Map<Long, Long> map = RESERVATIONS.get(plan);
        if (map != null) map.remove(pos.asLong());
    }

    public static void skip(GlobalPos plan, BlockPos pos, long until) {
        SKIPS.computeIfAbsent(plan, k -> new HashMap<>()).put(pos.asLong(), until);
    }

    /**
     * Returns the count after the increment, which is 1 on the first abandon.
     */
    public static int recordAbandon(GlobalPos plan, BlockPos pos) {
        return ABANDONS.computeIfAbsent(plan, k -> new HashMap<>())
                .merge(pos.asLong(), 1, Integer::sum);
    }

    /**
     * Returns the stored map itself when one exists, so writes through it change the counts;
     * otherwise it returns an immutable empty map.
     */
    public static Map<Long, Integer> abandons(GlobalPos plan) {
        return ABANDONS.getOrDefault(plan, Collections.emptyMap());
    }

    public static int abandonCount(GlobalPos plan, BlockPos pos) {
        Map<Long, Integer> m = ABANDONS.get(plan);
        if (m == null) return 0;
        Integer v = m.get(pos.asLong());
        return v == null ? 0 : v;
    }

    /**
     * Unlike planFor, this also accepts complete plans, and the first containing plan in list
     * order wins.
     */
    public static WallPlan enclosingPlan(ServerLevel level, BlockPos pos) {
        BrainNodeData data = BrainNodeData.get(level.getServer());
        for (WallPlan p : data.wallPlans()) {
            if (p.brainNode().dimension().equals(level.dimension()) && p.contains(pos)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Removes the block's abandon count and its skip, but leaves any reservation in place.
     */
    public static void clearAbandon(GlobalPos plan, BlockPos pos) {
        Map<Long, Integer> m = ABANDONS.get(plan);
        if (m != null) m.remove(pos.asLong());
        Map<Long, Long> s = SKIPS.get(plan);
        if (s != null) s.remove(pos.asLong());
    }

    public static boolean isSkipped(GlobalPos plan, BlockPos pos, long now) {
        Map<Long, Long> map = SKIPS.get(plan);
        if (map == null) return false;
        Long until = map.get(pos.asLong());
        return until != null && until > now;
    }

    public static void clearPlan(GlobalPos plan) {
        RESERVATIONS.remove(plan);
        SKIPS.remove(plan);
        ABANDONS.remove(plan);
    }
}
