/*
 * Times hot code paths with a pair of calls: now() takes a start timestamp, and add() adds the
 * elapsed nanoseconds and a call count to a named section. A server tick listener counts ticks
 * while profiling is enabled. The /gbtyw profile command prints each section's total divided by
 * that tick count, and its on, off and reset subcommands change the shared flag and counters.
 */
package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Lightweight server-side profiler. Sections accumulate CPU time via nanoTime around known
 * hot paths; {@code /gbtyw profile} prints a report of avg µs/tick per section.
 * Toggle off with {@code /gbtyw profile off} if needed.
 *
 * Usage at a hot path:
 *   long t = ModProfiler.now();
 *   ... work ...
 *   ModProfiler.add("brain", t);
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class ModProfiler {
    private ModProfiler() {}

    /**
     * Starts enabled. Only the on and off subcommands change it. When it is false, now() returns
     * 0, add discards the sample, and the tick counter stops.
     */
    private static volatile boolean enabled = true;
    /** name -> [totalNanos, calls] */
    private static final Map<String, long[]> SECTIONS = new ConcurrentHashMap<>();
    /**
     * The divisor for the per-tick averages. It counts only ticks seen while enabled, so time
     * spent switched off does not dilute them.
     */
    private static volatile long ticks = 0L;

    /** Cheap timestamp; returns 0 if disabled so {@link #add} ignores the sample. */
    public static long now() { return enabled ? System.nanoTime() : 0L; }

    /** Accumulate elapsed time since {@code before} (from {@link #now()}) under {@code section}. */
    public static void add(String section, long before) {
        // A zero start value comes from now() while disabled, so no time or call is recorded.
        if (before == 0L) return;
        long dt = System.nanoTime() - before;
        // The first sample for a name creates a {0, 0} pair. Index 0 then collects nanoseconds and
        // index 1 counts calls.
        long[] v = SECTIONS.computeIfAbsent(section, k -> new long[2]);
        v[0] += dt;
        v[1] += 1L;
    }

    /**
     * Clears every section and the tick count together, so averages never mix old totals with a
     * fresh divisor.
     */
    public static void reset() {
        SECTIONS.clear();
        ticks = 0L;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post e) {
        // Counted after each server tick, so one tick here covers all the sections timed during
        // that tick.
        if (enabled) ticks++;
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds /gbtyw profile with reset, on and off children, all limited to permission level
        // 2.
        event.getDispatcher().register(
                Commands.literal("gbtyw")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.literal("profile")
                                .executes(c -> { printReport(c.getSource()); return 1; })
                                .then(Commands.literal("reset").executes(c -> {
                                    reset();
                                    c.getSource().sendSuccess(() -> Component.literal("§6[GBTYW] profiler reset"), false);
                                    return 1;
                                }))
                                .then(Commands.literal("on").executes(c -> {
                                    // Turning the profiler on also resets it, so the report covers
                                    // only the period after the switch.
                                    enabled = true; reset();
                                    c.getSource().sendSuccess(() -> Component.literal("§a[GBTYW] profiler ON (reset)"), false);
                                    return 1;
                                }))
                                .then(Commands.literal("off").executes(c -> {
                                    // Turning it off keeps the collected totals. The report still
                                    // prints them and adds an (OFF) marker.
                                    enabled = false;
                                    c.getSource().sendSuccess(() -> Component.literal("§c[GBTYW] profiler OFF"), false);
                                    return 1;
                                }))));
    }

    private static void printReport(CommandSourceStack src) {
        // Clamped to 1 so a report taken before any tick divides by 1 instead of 0.
        long t = Math.max(1L, ticks);
        List<Map.Entry<String, long[]>> list = new ArrayList<>(SECTIONS.entrySet());
        // Sorted by total nanoseconds, largest first, so the costliest section is printed first.
        list.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        long total = 0L;
        for (var e : list) total += e.getValue()[0];
        // Floors the percentage divisor at 1. The empty case returns before it is used anyway.
        long tot = Math.max(1L, total);

        src.sendSuccess(() -> Component.literal("§6=== The Village Fights Back profiler -- " + ticks + " ticks "
                + (enabled ? "" : "§c(OFF) ") + "§6===") , false);
        if (list.isEmpty()) {
            src.sendSuccess(() -> Component.literal("§7(no samples yet. Play a bit, then run /gbtyw profile)"), false);
            return;
        }
        for (var e : list) {
            long nanos = e.getValue()[0];
            long calls = e.getValue()[1];
            // For example, 50,000,000 ns over 1000 ticks prints 50.0 µs/tick, 50ms total, and
            // 25.0% when all sections together total 200,000,000 ns.
            String line = String.format("§e%-18s §f%7.1f \u00b5s/tick §7(%4.1f%%)  total %dms  calls %d",
                    e.getKey(), nanos / 1000.0 / t, nanos * 100.0 / tot, nanos / 1_000_000L, calls);
            src.sendSuccess(() -> Component.literal(line), false);
        }
        // Sums every section. Nested timed sections would be counted twice here.
        String totalLine = String.format("§6TOTAL measured: %.1f \u00b5s/tick  (%.1f ms total over %d ticks)",
                total / 1000.0 / t, total / 1_000_000.0, ticks);
        src.sendSuccess(() -> Component.literal(totalLine), false);
    }
}
