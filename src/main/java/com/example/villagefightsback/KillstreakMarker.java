package com.example.villagefightsback;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Tracks kills of village and emerald faction mobs by outsiders. Of the
 * living killers with more than {@link #KILL_THRESHOLD} kills inside
 * {@link #WINDOW}, the one with the highest max health is marked through
 * {@link EmeraldMarker}. Only one killer is marked at a time.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class KillstreakMarker {
    private KillstreakMarker() {}

    /** A killer needs more than this many kills inside the window to be marked. */
    private static final int KILL_THRESHOLD = 3;
    /** Kill window in game ticks (5 minutes). */
    private static final long WINDOW = 5 * 60 * 20L;

    /** Game-time stamps of recent kills per killer. Weak keys, so removed entities drop out. */
    private static final Map<LivingEntity, Deque<Long>> KILLS =
            new WeakHashMap<>();

    /** The currently marked killer, if any. */
    private static LivingEntity current = null;

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // When the config option is off, nothing is recorded and no marking changes.
        if (!Config.mobInfectionEnabled()) return;
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel level)) return;
        // Only deaths on the village or emerald side count.
        if (!Factions.isVillage(victim) && !Factions.isEmerald(victim)) return;
        // Only kills by a living entity count.
        if (!(event.getSource().getEntity() instanceof LivingEntity killer)) return;
        // A killer that died in the same stroke starts no streak.
        if (!killer.isAlive()) return;
        // Kills by the village or emerald side don't count.
        if (Factions.isVillage(killer) || Factions.isEmerald(killer)) return;

        long now = level.getGameTime();
        Deque<Long> times = KILLS.computeIfAbsent(killer, k -> new ArrayDeque<>());
        // Game time does not go backwards, so the deque stays oldest-first. That lets prune stop
        // at the first recent entry.
        times.addLast(now);
        prune(times, now);
        reevaluate(level, now);
    }

    /**
     * Drops dead or idle killers, then marks the killer with the highest max
     * health among those over the threshold, unmarking the previous one.
     */
    private static void reevaluate(ServerLevel level, long now) {
        LivingEntity best = null;
        double bestHp = -1;
        var it = KILLS.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            LivingEntity killer = e.getKey();
            Deque<Long> times = e.getValue();
            prune(times, now);
            // A null key means the killer was garbage-collected and dropped from the weak map.
            if (killer == null || !killer.isAlive() || times.isEmpty()) { it.remove(); continue; }
            // More than 3 kills, so the fourth kill inside 6000 ticks is the first that can mark.
            if (times.size() <= KILL_THRESHOLD) continue;
            double hp = killer.getMaxHealth();
            // Strict >, so on equal max health the one met first in the map's unordered iteration
            // wins.
            if (hp > bestHp) { bestHp = hp; best = killer; }
        }

        if (best == null) {
            // Forget a marked killer that died or lost its mark.
            if (current != null && (!current.isAlive() || !EmeraldMarker.isMarked(current))) current = null;
            return;
        }
        // Calling mark again on the current killer renews its mark.
        if (best == current) { EmeraldMarker.mark(level, best); return; } // renew
        if (current != null) EmeraldMarker.unmark(current);
        current = best;
        EmeraldMarker.mark(level, best);
    }

    /**
     * Uses > WINDOW, so a kill exactly 6000 ticks old still counts.
     */
    private static void prune(Deque<Long> times, long now) {
        while (!times.isEmpty() && now - times.peekFirst() > WINDOW) times.removeFirst();
    }
}
