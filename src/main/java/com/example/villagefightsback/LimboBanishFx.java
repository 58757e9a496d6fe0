package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/**
 * Server-driven particle effect: a three-armed spiral rising around an entity
 * for {@link #DURATION} ticks. The plain variant uses smoke, soul and portal
 * particles; the lime variant switches the upper spiral to lime dust and adds
 * happy-villager sparkles. Particles are force-sent to every player within
 * 160 blocks. At most {@link #MAX_ACTIVE} effects run at once.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboBanishFx {
    private LimboBanishFx() {}

    private static final int DURATION = 20 * 3;
    private static final int ARMS = 3;
    private static final int HEIGHT_STEPS = 8;

    /** One running effect: its center, base, size and end time. */
    private record Fx(ServerLevel level, double cx, double bottom, double cz,
                      double radius, double height, long end, boolean lime) {}

    private static final List<Fx> ACTIVE = new ArrayList<>();
    private static final int MAX_ACTIVE = 16;

    /** Plain effect sized to the entity's bounding box. */
    public static void start(Entity e) {
        add(e, false);
    }

    /** Lime effect sized to the entity's bounding box. */
    public static void startLime(Entity e) {
        add(e, true);
    }

    /** Lime effect at a given position, with a fixed radius and height. */
    public static void startLimeAt(ServerLevel sl, double cx, double bottom, double cz) {
        // Past the cap, a new effect is dropped without notice.
        if (ACTIVE.size() >= MAX_ACTIVE) return;
        ACTIVE.add(new Fx(sl, cx, bottom, cz, 0.7, 1.6, sl.getGameTime() + DURATION, true));
    }

    private static void add(Entity e, boolean lime) {
        if (!(e.level() instanceof ServerLevel sl)) return;
        if (ACTIVE.size() >= MAX_ACTIVE) return;
        AABB b = e.getBoundingBox();
        // Example: a 0.6-wide box gives 0.39, raised to the 0.6 floor; a 1.4-wide box gives 0.91.
        double radius = Math.max(0.6, Math.max(b.getXsize(), b.getZsize()) * 0.65);
        // Short entities still get a spiral at least 1.2 blocks tall.
        double height = Math.max(1.2, b.getYsize());
        ACTIVE.add(new Fx(sl, (b.minX + b.maxX) / 2, b.minY, (b.minZ + b.maxZ) / 2,
                radius, height, sl.getGameTime() + DURATION, lime));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE.isEmpty()) return;
        var it = ACTIVE.iterator();
        while (it.hasNext()) {
            Fx fx = it.next();
            // An effect started before this tick's post event shows remaining 60 and age 0. Age
            // runs 0 to 59 before removal.
            long remaining = fx.end - fx.level.getGameTime();
            if (remaining <= 0) { it.remove(); continue; }
            play(fx, DURATION - remaining);
        }
    }

    private static void play(Fx fx, long age) {
        ServerLevel sl = fx.level;
        // 0.30 radians per tick, about 2.9 turns over the 60 ticks.
        double phase = age * 0.30;
        // The spiral: ARMS arms over HEIGHT_STEPS levels, turning with age.
        for (int s = 0; s < HEIGHT_STEPS; s++) {
            // frac runs 0 to 1 across the levels. HEIGHT_STEPS must stay above 1, or this divides
            // by zero.
            double frac = s / (double) (HEIGHT_STEPS - 1);
            double y = fx.bottom + frac * fx.height;
            // Narrow at the bottom, widening towards the top.
            double r = fx.radius * (0.30 + 0.70 * frac);
            for (int a = 0; a < ARMS; a++) {
                // Arms sit 120 degrees apart, and the frac term twists each arm one full turn from
                // bottom to top.
                double ang = phase + a * (Math.PI * 2 / ARMS) + frac * Math.PI * 2;
                double x = fx.cx + r * Math.cos(ang);
                // The spiral calls pass count 0, so dx/dy/dz act as a velocity. The particles
                // drift 0.02 toward the axis and 0.05 upward.
                double z = fx.cz + r * Math.sin(ang);
                // Lime variant: dust above 45% of the height, smoke below.
                if (fx.lime && frac > 0.45)
                    force(sl, LIME_DUST, x, y, z, 0, -Math.cos(ang) * 0.02, 0.05, -Math.sin(ang) * 0.02, 1.0);
                else
                    force(sl, ParticleTypes.LARGE_SMOKE, x, y, z, 0, -Math.cos(ang) * 0.02, 0.05, -Math.sin(ang) * 0.02, 1.0);
            }
        }
        // Filler particles spread over the whole body.
        if (fx.lime) {
            // With count 4, the offsets become a random spread of about half the radius and 40% of
            // the height.
            force(sl, ParticleTypes.HAPPY_VILLAGER, fx.cx, fx.bottom + fx.height * 0.4, fx.cz, 4,
                    fx.radius * 0.5, fx.height * 0.4, fx.radius * 0.5, 0.02);
            force(sl, LIME_DUST, fx.cx, fx.bottom + fx.height * 0.5, fx.cz, 8,
                    fx.radius, fx.height * 0.5, fx.radius, 0);
        } else {
            force(sl, ParticleTypes.SOUL, fx.cx, fx.bottom + fx.height * 0.4, fx.cz, 4,
                    fx.radius * 0.5, fx.height * 0.4, fx.radius * 0.5, 0.02);
            force(sl, ParticleTypes.PORTAL, fx.cx, fx.bottom + fx.height * 0.50, fx.cz, 8,
                    fx.radius, fx.height * 0.5, fx.radius, 0);
        }
    }

    /** Lime-green dust used by the lime variant. */
    private static final DustParticleOptions LIME_DUST =
            new DustParticleOptions(new Vector3f(0.4f, 1.0f, 0.25f), 1.5f);

    /** Force-sends the particles to every player within 160 blocks of the point. */
    private static <T extends ParticleOptions> void force(ServerLevel sl, T type, double x, double y, double z,
                              int count, double dx, double dy, double dz, double speed) {
        // force = true overrides the client's normal particle view distance. The 160-block check
        // (25600 squared) limits who is sent them, and only players in this level are considered.
        for (ServerPlayer p : sl.players()) {
            if (p.distanceToSqr(x, y, z) <= 160.0 * 160.0)
                sl.sendParticles(p, type, true, x, y, z, count, dx, dy, dz, speed);
        }
    }
}
