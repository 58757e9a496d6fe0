package com.example.villagefightsback.client;

import com.example.villagefightsback.MaceItem;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Short-lived angry-face trigger driven by what the entity is actually doing.
 *
 * - Swinging a combat item (sword / axe / trident / crossbow / bow / mace) → angry.
 * - Using (drawing / charging) a combat item → angry.
 *
 * While any condition keeps refreshing {@link #ANGRY_UNTIL} the angry face stays on
 * for a few seconds, so brief animation/state gaps don't flicker the face.
 * Used by {@link AngryGuardFaceLayer} (guard) and {@link AngryVillagerFaceLayer} (villager).
 */
@OnlyIn(Dist.CLIENT)
public final class AngryFaceClient {

    /** How long the angry face persists after the triggering state ends (3 s). */
    private static final long ANGRY_TICKS = 60L;

    /**
     * Static holder only; all state lives in the shared map below.
     */
    private AngryFaceClient() {}

    /** Entity id → game-time (ticks) until which this entity should show the angry face. */
    private static final Map<Integer, Long> ANGRY_UNTIL = new ConcurrentHashMap<>();

    private static long lastCleanup = Long.MIN_VALUE;

    /**
     * @return true if {@code entity} should currently render with the angry face.
     * Evaluates the trigger, refreshes the timer, and prunes expired entries.
     */
    public static boolean isAngry(LivingEntity entity) {
        if (entity == null) return false;
        Minecraft mc = Minecraft.getInstance();
        // With no client level there is no game time to compare against, so the face is off and no
        // timer is touched.
        if (mc.level == null) return false;
        long now = mc.level.getGameTime();

        // Refresh the timer while the entity is actively attacking / aiming.
        if ((isSwinging(entity) || isDrawingRanged(entity)) && isCombatItem(entity)) {
            // put overwrites, so each triggering frame pushes the deadline out again: a swing at
            // tick 1000 keeps the face until tick 1060.
            ANGRY_UNTIL.put(entity.getId(), now + ANGRY_TICKS);
        }

        maybeCleanup(now);

        Long until = ANGRY_UNTIL.get(entity.getId());
        // The comparison is strict, so at now == until the face is already off.
        return until != null && until > now;
    }

    /** Main hand is mid-swing. */
    private static boolean isSwinging(LivingEntity entity) {
        // Either the swing flag or a remaining swing timer counts, so the face still triggers on
        // frames where only one of them is set.
        return entity.swinging || entity.swingTime > 0;
    }

    /** Entity is using its item (e.g. drawing a bow, charging a crossbow). */
    private static boolean isDrawingRanged(LivingEntity entity) {
        return entity.isUsingItem();
    }

    /** Is the main-hand item a weapon? */
    private static boolean isCombatItem(LivingEntity entity) {
        // Only the main hand is checked; a weapon held in the off hand never triggers the face.
        Item item = entity.getMainHandItem().getItem();
        return item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof TridentItem
                || item instanceof CrossbowItem
                || item instanceof BowItem
                || item instanceof MaceItem;
    }

    private static void maybeCleanup(long now) {
        if (now - lastCleanup < ANGRY_TICKS) return;
        lastCleanup = now;
        // ConcurrentHashMap iterators allow remove() while renders on the same map are reading it,
        // without ConcurrentModificationException.
        Iterator<Map.Entry<Integer, Long>> it = ANGRY_UNTIL.entrySet().iterator();
        while (it.hasNext()) {
            Long until = it.next().getValue();
            if (until == null || until <= now) it.remove();
        }
    }
}
