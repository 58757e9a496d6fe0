/*
 * Tracks marked targets for emerald units in a static weak map from each entity to its expiry game
 * time. mark records the expiry, applies the marker and glowing effects for the same duration, and
 * adds the target to a shared green scoreboard team; unmark reverses all three. isMarked checks
 * the entry, liveness and expiry without changing anything. nearest and activeCount scan the map,
 * removing dead or lapsed entries and taking them off the team as they go. A lapsed entry
 * therefore lingers until a scan, an unmark or garbage collection removes it.
 */
package com.example.villagefightsback;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public final class EmeraldMarker {
    private EmeraldMarker() {}

    /**
     * 600 ticks, which is 30 seconds at 20 ticks per second. The map expiry and both effects share
     * this value, so they lapse together.
     */
    private static final int DURATION = 20 * 30;
    public static final int MAX_ACTIVE = 2;
    public static final double RALLY_RANGE = 100.0D;

    // weak so the map never leaks — marks also expire on their own timer
    private static final Map<LivingEntity, Long> MARKED = new WeakHashMap<>();

    // highlight + location give the mark a "scent" — emerald units in range sniff it out
    public static void mark(ServerLevel level, LivingEntity target) {
        // Re-marking overwrites the expiry and restarts the window; for example, a target marked
        // at game time 1000 stays marked through 1600.
        MARKED.put(target, level.getGameTime() + DURATION);
        target.addEffect(new MobEffectInstance(ModEffects.EMERALD_MARKER, DURATION, 0, false, true, true));
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, DURATION, 0, false, true, true));
        joinScentTeam(level, target);
    }

    public static void unmark(LivingEntity target) {
        if (target == null) return;
        MARKED.remove(target);
        target.removeEffect(ModEffects.EMERALD_MARKER);
        target.removeEffect(MobEffects.GLOWING);
        leaveScentTeam(target);
    }

    // one shared green outline for every marked target
    private static final String SCENT_TEAM = "tvfb_scent";

    private static void joinScentTeam(ServerLevel level,
                                      LivingEntity target) {
        Scoreboard sb = level.getScoreboard();
        PlayerTeam team = sb.getPlayerTeam(SCENT_TEAM);
        // The team is created on first use and kept afterwards; unmarking only removes members and
        // never deletes the team.
        if (team == null) {
            team = sb.addPlayerTeam(SCENT_TEAM);
            team.setColor(ChatFormatting.GREEN);
            team.setSeeFriendlyInvisibles(false);
        }
        sb.addPlayerToTeam(target.getScoreboardName(), team);
    }

    private static void leaveScentTeam(LivingEntity target) {
        // Without a ServerLevel there is no server scoreboard to update, so the method returns.
        if (!(target.level() instanceof ServerLevel level)) return;
        Scoreboard sb = level.getScoreboard();
        PlayerTeam team = sb.getPlayerTeam(SCENT_TEAM);
        // The membership check avoids removing a name that is not on this team.
        if (team != null && team.getPlayers().contains(target.getScoreboardName())) {
            sb.removePlayerFromTeam(target.getScoreboardName(), team);
        }
    }

    public static boolean isMarked(LivingEntity t) {
        Long exp = MARKED.get(t);
        // The comparison is inclusive: with expiry 1600, the target is still marked at tick 1600
        // and stops being marked from 1601.
        return exp != null && t.isAlive() && t.level().getGameTime() <= exp;
    }

    // nearest living, unexpired marked target within range — also prunes dead entries
    public static LivingEntity nearest(LivingEntity from, double range) {
        long now = from.level().getGameTime();
        // Distances are compared squared: range 100 gives a bound of 10000, and a target exactly
        // at the range still qualifies.
        double best = range * range;
        LivingEntity result = null;
        for (Iterator<Map.Entry<LivingEntity, Long>> it = MARKED.entrySet().iterator(); it.hasNext();) {
            Map.Entry<LivingEntity, Long> e = it.next();
            LivingEntity t = e.getKey();
            if (t == null || !t.isAlive() || now > e.getValue()) {
                if (t != null) leaveScentTeam(t); // tidy up the scent for anything that just lapsed
                it.remove();
                continue;
            }
            // Targets in another level are skipped but stay in the map.
            if (t.level() != from.level()) continue;
            double d = t.distanceToSqr(from);
            // The bound shrinks to each closer hit, so the last assignment is the nearest target.
            if (d <= best) { best = d; result = t; }
        }
        return result;
    }

    // live marked targets in this level — drives the cap on how many are active at once
    public static int activeCount(ServerLevel level) {
        long now = level.getGameTime();
        int n = 0;
        for (Iterator<Map.Entry<LivingEntity, Long>> it = MARKED.entrySet().iterator(); it.hasNext();) {
            Map.Entry<LivingEntity, Long> e = it.next();
            LivingEntity t = e.getKey();
            if (t == null || !t.isAlive() || now > e.getValue()) {
                if (t != null) leaveScentTeam(t);
                it.remove();
                continue;
            }
            // Entries from other levels are kept but not counted, so the count is per level.
            if (t.level() == level) n++;
        }
        return n;
    }
}
