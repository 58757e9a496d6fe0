package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Air strikes: three waves of rockets dropped from the sky in a 3x3 grid
 * around a target, followed by a chat verdict on whether the target survived.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class AirStrikeManager {

    private AirStrikeManager() {}

    /** Base distance the grid spacing is derived from. */
    static final int CLEAR_RADIUS = 10;

    // Grid spacing of CLEAR_RADIUS / sqrt(2), so the grid's diagonal neighbours
    // sit CLEAR_RADIUS apart.
    private static final int GRID_SPACING = (int) Math.round(CLEAR_RADIUS / Math.sqrt(2));

    /** Waves in a strike. */
    private static final int WAVES = 3;

    /** Ticks between the launch telegraph and the first wave. */
    private static final int T_LINE2 = 40;

    /** Ticks between waves thereafter. */
    private static final int WAVE_GAP = 20;

    /** Extra ticks after the last wave has landed before the verdict is printed. */
    private static final int VERDICT_MARGIN = 30;

    /** One strike in flight. */
    private static final class Strike {
        final ServerLevel level;
        final LivingEntity target;
        final String name;
        /**
         * These are captured once at launch, so the grid stays put even if the target moves away.
         */
        final int cx, cy, cz;     // target position at launch
        final int spawnY;         // where the rockets are dropped from
        final long start;
        final long verdictAge;    // age in ticks at which to announce
        final List<ChunkPos> forced;
        /**
         * Counts from 0 up to WAVES and selects the age of the next wave.
         */
        int wavesFired;

        Strike(ServerLevel level, LivingEntity target, String name, int cx, int cy, int cz,
               int spawnY, long start, long verdictAge, List<ChunkPos> forced) {
            this.level = level;
            this.target = target;
            this.name = name;
            this.cx = cx; this.cy = cy; this.cz = cz;
            this.spawnY = spawnY;
            this.start = start;
            this.verdictAge = verdictAge;
            this.forced = forced;
        }
    }

    /**
     * A plain list with no locking, so launch and both handlers must run on the server thread.
     */
    private static final List<Strike> ACTIVE = new ArrayList<>();

    /** How far the announcements reach, in blocks. */
    private static final double ANNOUNCE_RADIUS = 256;

    /** Begin a strike on {@code target} (a living entity — player or villager).
     *  The entity is tracked live, so the verdict can say whether it survived. */
    public static void launch(ServerLevel level, LivingEntity target) {
        int cx = (int) Math.floor(target.getX());
        int cy = (int) Math.floor(target.getY());
        int cz = (int) Math.floor(target.getZ());
        // One below the max build height keeps the drop point inside the buildable range.
        int spawnY = level.getMaxBuildHeight() - 1;

        // Force every chunk the 3x3 pattern touches so the rockets fall into
        // loaded terrain. Only chunks that were not already forced are recorded,
        // so only those are released again afterwards.
        List<ChunkPos> forced = new ArrayList<>();
        // Several grid points usually share a chunk, so each chunk is checked only once.
        Set<Long> seen = new HashSet<>();
        for (int gx = -1; gx <= 1; gx++) for (int gz = -1; gz <= 1; gz++) {
            ChunkPos cp = new ChunkPos((cx + gx * GRID_SPACING) >> 4,
                                       (cz + gz * GRID_SPACING) >> 4);
            if (seen.add(cp.toLong()) && !level.getForcedChunks().contains(cp.toLong())) {
                level.setChunkForced(cp.x, cp.z, true);
                forced.add(cp);
            }
        }

        // With T_LINE2 40 and WAVE_GAP 20, the third wave fires at age 80.
        long lastWaveAge = T_LINE2 + 2L * WAVE_GAP;
        // Rockets fall at 2.5 blocks/tick from spawnY down to cy, so the time the
        // last wave lands is known up front.
        long fallTicks = (long) Math.ceil((spawnY - cy) / 2.5);
        // For example, spawnY 319 and cy 64 give ceil(255 / 2.5) = 102 ticks of fall, so the
        // verdict comes at 80 + 102 + 30 = 212.
        long verdictAge = lastWaveAge + fallTicks + VERDICT_MARGIN;

        // The name is captured now, so the verdict can still name a target that has since died or
        // been removed.
        ACTIVE.add(new Strike(level, target, target.getDisplayName().getString(),
                cx, cy, cz, spawnY, level.getGameTime(), verdictAge, forced));

        announce(level, cx + 0.5, cy + 0.5, cz + 0.5,
                "\u00a7fSomething is falling from the sky...");
        BrainReflexes.logExternal(level, target.blockPosition(),
                "Air strike on " + target.getDisplayName().getString());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE.isEmpty()) return;
        // Ages are measured on the strike's own level's game time.
        Iterator<Strike> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Strike s = it.next();
            long age = s.level.getGameTime() - s.start;

            // Waves fire on exact ages. Wave 1 is at 40. wavesFired 1 and 2 then select ages 60
            // and 80, and wavesFired reaching WAVES stops further waves.
            if (age == T_LINE2) {
                announce(s.level, s.cx + 0.5, s.cy + 0.5, s.cz + 0.5,
                        "\u00a7f... and " + s.name + " is not gonna like it!");
                fireWave(s);
            } else if (s.wavesFired > 0 && s.wavesFired < WAVES
                    && age == T_LINE2 + s.wavesFired * (long) WAVE_GAP) {
                fireWave(s);
            } else if (age >= s.verdictAge) {
                // A removed entity, such as one unloaded or despawned, counts as not surviving, as
                // does a dead one.
                boolean survived = s.target.isAlive() && !s.target.isRemoved();
                announce(s.level, s.cx + 0.5, s.cy + 0.5, s.cz + 0.5,
                        survived
                                ? "\u00a7e" + s.name + " somehow survived the air strike."
                                : "\u00a7a" + s.name + " did not survive the air strike.");
                // Only chunks this strike forced itself are released, so chunks forced by others
                // stay forced.
                for (ChunkPos cp : s.forced) s.level.setChunkForced(cp.x, cp.z, false);
                it.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Release our chunk reservations before the world goes. Strikes are
        // not persisted, so any strike still running is dropped.
        for (Strike s : ACTIVE) {
            if (s.level == null) continue;
            for (ChunkPos cp : s.forced) s.level.setChunkForced(cp.x, cp.z, false);
        }
        // The list is static, so without this clear, strikes would carry into the next server
        // started in the same JVM.
        ACTIVE.clear();
    }

    /**
     * Nine rockets per wave, 27 over the three waves.
     */
    private static void fireWave(Strike s) {
        // One rocket per grid point, dropped straight down from spawnY.
        for (int gx = -1; gx <= 1; gx++) for (int gz = -1; gz <= 1; gz++) {
            // The +0.5 centres each drop on its block column.
            double x = s.cx + 0.5 + gx * GRID_SPACING;
            double z = s.cz + 0.5 + gz * GRID_SPACING;
            RocketEntity.dropFromSky(s.level, x, s.spawnY, z);
        }
        s.wavesFired++;
    }

    /** Chat to every player within {@link #ANNOUNCE_RADIUS}. Nearby-only: a strike
     *  in one village shouldn't ping players on the other side of the world. */
    private static void announce(ServerLevel level, double x, double y, double z, String msg) {
        Component c = Component.literal(msg);
        double r2 = ANNOUNCE_RADIUS * ANNOUNCE_RADIUS;
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(x, y, z) <= r2) p.sendSystemMessage(c);
        }
    }
}
