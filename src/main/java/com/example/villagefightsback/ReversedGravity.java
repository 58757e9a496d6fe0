package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.ReversedGravityPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Reversed gravity: {@link #trigger} kicks an entity upward and starts a per-dimension timer. For
 * {@link #DURATION} ticks every living entity in that dimension levitates and loose entities are pushed
 * up; when the timer ends, triggered entities that ended up below the world are put back on the surface.
 * <p>
 * The timer lives on {@link #onServerTick}, not on any entity.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class ReversedGravity {

    private ReversedGravity() {}

    /** Length of the reversed-gravity window, in ticks (five seconds). */
    public static final int DURATION = 100;

    /** The levitation amplifier given to living entities. */
    private static final int RISE_AMP = 85;
    /** Multiplied by an entity's gravity to cap its upward speed. */
    private static final double RISE_TERMINAL = 49.0;

    private static final double MIN_KICK = 1.2;
    private static final double MAX_KICK = 3.92;

    /** Active timers per dimension (absolute game-time deadline). */
    private static final Map<ResourceKey<Level>, Long> ACTIVE = new HashMap<>();

    /** Entities a trigger kicked, checked again when their dimension's timer ends. */
    private record Rescued(ResourceKey<Level> dim, UUID id) {}
    private static final List<Rescued> RESCUED = new ArrayList<>();

    /** Per-pass scratch list of living entities to levitate; always emptied after use. */
    private static final List<LivingEntity> SCRATCH = new ArrayList<>();

    // ---------------------------------------------------------------------
    // Trigger.
    // ---------------------------------------------------------------------

    /** Kicks {@code e} upward (speed clamped), registers it, and (re)starts the dimension's timer. */
    public static void trigger(ServerLevel sl, LivingEntity e) {
        Vec3 m = e.getDeltaMovement();
        // The current vertical speed is turned upward and clamped: falling at -0.5 gives 1.2, and
        // -5 gives 3.92.
        double up = Math.min(MAX_KICK, Math.max(MIN_KICK, Math.abs(m.y)));
        e.setDeltaMovement(m.x, up, m.z);
        e.resetFallDistance();
        // hurtMarked makes the server send the new velocity to clients on the next update.
        e.hurtMarked = true;

        Rescued r = new Rescued(sl.dimension(), e.getUUID());
        // Record equality stops duplicate registrations of the same entity in the same dimension.
        if (!RESCUED.contains(r)) RESCUED.add(r);

        long want = sl.getGameTime() + DURATION;
        Long cur = ACTIVE.get(sl.dimension());
        // A trigger shortly after another one does not restart the timer.
        if (cur != null && want <= cur + 20) return;
        ACTIVE.put(sl.dimension(), want);
        LimboBanishFx.start(e);
        // Clients get the duration in the packet and turn back on their own when it runs out.
        broadcast(sl, DURATION);
    }

    // ---------------------------------------------------------------------
    // Timer.
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE.isEmpty()) return;

        Iterator<Map.Entry<ResourceKey<Level>, Long>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ResourceKey<Level>, Long> en = it.next();
            ServerLevel sl = event.getServer().getLevel(en.getKey());
            // An unloaded dimension drops its timer. Its registered entities stay in RESCUED.
            if (sl == null) { it.remove(); continue; }

            long remaining = en.getValue() - sl.getGameTime();
            if (remaining <= 0) {
                it.remove();
                land(sl);
                continue;
            }

            // The deadline is set at most DURATION ahead, so this int cast cannot overflow.
            sweep(sl, (int) remaining);
        }
    }

    /** One tick of the window: living entities without levitation get it for the remaining time; other
     *  entities with gravity are pushed up by twice their gravity per tick, capped at
     *  {@link #RISE_TERMINAL} times their gravity. Those far below the world are thrown straight up. */
    private static void sweep(ServerLevel sl, int remaining) {
        // The floor sits 32 blocks under the build bottom, so entities just below the world still
        // get the normal push.
        double floor = sl.getMinBuildHeight() - 32;
        for (Entity e : sl.getAllEntities()) {
            // Passengers are skipped because they move with their vehicle.
            if (e.isRemoved() || e.isPassenger()) continue;
            if (e instanceof LivingEntity le) {
                // An existing levitation of any amplifier is left alone. If the window is
                // extended, the old effect ends early and is re-granted on the following tick.
                if (!le.hasEffect(MobEffects.LEVITATION)) SCRATCH.add(le);
                continue;
            }
            if (e.isNoGravity()) continue;
            Vec3 m = e.getDeltaMovement();
            double y = m.y;
            if (e.getY() < floor) {
                // Adding 0.2 to the absolute speed each tick speeds up an entity still below the
                // floor.
                y = Math.abs(y) + 0.2; // below the world: thrown straight up
            } else {
                double g = gravityOf(e);
                double cap = RISE_TERMINAL * g;
                // For an item, with g of 0.04, the cap is 1.96 and it gains 0.08 per tick,
                // reaching the cap from rest in about 25 ticks. Anything already faster is left
                // untouched.
                if (y < cap) y = Math.min(cap, y + 2.0 * g);
            }
            if (y != m.y) e.setDeltaMovement(m.x, y, m.z);
        }

        if (!SCRATCH.isEmpty()) {
            // The duration equals the remaining window, so the levitation ends with the timer.
            for (LivingEntity le : SCRATCH) le.addEffect(new MobEffectInstance(
                    MobEffects.LEVITATION, remaining, RISE_AMP, false, false, false));
            SCRATCH.clear();
        }
    }

    /** Timer expired: each registered entity of this dimension that is below the world is teleported
     *  onto the surface (or near the build limit if there is no ground). */
    private static void land(ServerLevel sl) {
        Iterator<Rescued> it = RESCUED.iterator();
        while (it.hasNext()) {
            Rescued r = it.next();
            if (!r.dim.equals(sl.dimension())) continue;
            it.remove();
            Entity e = sl.getEntity(r.id);
            // Entities not found in this level are dropped from the list without being moved. Only
            // those below the build bottom get teleported.
            if (e == null || e.isRemoved() || e.getY() >= sl.getMinBuildHeight()) continue;
            int h = sl.getHeight(Heightmap.Types.MOTION_BLOCKING, e.getBlockX(), e.getBlockZ());
            // A column with no blocks has its heightmap at the build bottom. It falls through to 8
            // blocks under the build top.
            double y = h > sl.getMinBuildHeight() ? h + 2 : sl.getMaxBuildHeight() - 8;
            e.teleportTo(e.getX(), y, e.getZ());
            e.resetFallDistance();
            e.hurtMarked = true;
        }
    }

    /** Per-kind gravity used to scale the upward push. */
    private static double gravityOf(Entity e) {
        if (e instanceof ExperienceOrb) return 0.03;
        if (e instanceof AbstractArrow) return 0.05;
        if (e instanceof ThrowableProjectile) return 0.03;
        if (e instanceof ItemEntity) return 0.04;
        return 0.04;
    }

    // ---------------------------------------------------------------------
    // Client sync: flip the screen for everyone in the dimension, if enabled in the config.
    // ---------------------------------------------------------------------

    private static void broadcast(ServerLevel sl, int durationTicks) {
        if (!Config.REVERSED_GRAVITY_FLIPS_SCREEN.get()) return;
        ModNetwork.sendToDimension(sl, new ReversedGravityPacket(durationTicks));
    }

    // ---------------------------------------------------------------------
    // A player logging in or changing into a dimension with a running timer gets the rest of it.
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) resync(sp, event.getTo());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) resync(sp, sp.level().dimension());
    }

    /** Sends only {@code sp} the remaining timer for {@code dim}, if one is running there. */
    private static void resync(ServerPlayer sp, ResourceKey<Level> dim) {
        Long end = ACTIVE.get(dim);
        if (end == null || !(sp.level() instanceof ServerLevel sl)) return;
        // The time left is measured against the player's current level, which after a dimension
        // change is the target dimension.
        int remaining = (int) (end - sl.getGameTime());
        if (remaining > 0 && Config.REVERSED_GRAVITY_FLIPS_SCREEN.get()) {
            ModNetwork.sendTo(sp, new ReversedGravityPacket(remaining));
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // These maps are static, so they would otherwise carry over into the next server started
        // in the same process.
        ACTIVE.clear();
        RESCUED.clear();
        SCRATCH.clear();
    }
}
