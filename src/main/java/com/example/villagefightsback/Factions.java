/*
 * Sorts entities into the sides the mod fights over, using instanceof checks against mod entity
 * classes, entity-type registry ids and MCACompat lookups. The checks overlap on purpose, and
 * isVillage relies on this: it applies its exclusions (infected, emerald, hostile per MCACompat)
 * before testing membership, so an entity that is both a villager and infected counts as not
 * village. findNearestWitherStorm builds on isWitherStorm to pick a single target from the whole
 * level. The class holds no state, so the methods can be called in any order.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec3;

/**
 * Central place for the various faction/entity classifications used by the mod.
 */
public final class Factions {
    /**
     * Only static helpers live here, so the constructor is private and never called.
     */
    private Factions() {}

    // --- Infected ---------------------------------------------------------

    public static boolean isInfected(Entity e) {
        // Matches exactly three classes, plus any of their subclasses, since the test is
        // instanceof.
        return e instanceof UnleashedBrainNodeEntity
                || e instanceof VindictiveGuardEntity
                || e instanceof VindictiveGigachadEntity;
    }

    public static boolean isVillageChampion(Entity e) {
        return e instanceof GeneralDariusEntity;
    }

    /**
     * UnleashedBrainNodeEntity is also infected, so one entity can be both infected and spared by
     * the village.
     */
    public static boolean isSparedByVillage(Entity e) {
        return e instanceof GeneralDariusEntity || e instanceof UnleashedBrainNodeEntity || isEmerald(e);
    }

    // --- Wither Storm -----------------------------------------------------

    /** Entity type id of the Wither Storm itself. */
    public static final ResourceLocation WITHER_STORM_ID = ResourceLocation.fromNamespaceAndPath(
            "witherstormmod", "wither_storm");

    public static boolean isWitherStorm(Entity e) {
        // Calling equals on the constant means a null registry key simply gives false.
        return WITHER_STORM_ID.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()));
    }

    /** Parts that make up the Wither Storm's body. */
    private static final Set<String> WITHER_STORM_PARTS = Set.of(
            "wither_storm", "wither_storm_head", "wither_storm_segment",
            "tentacle", "tentacle_spike");

    public static boolean isWitherStormPart(Entity e) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        // Namespace and path are tested separately, so the full storm entity passes too: anything
        // isWitherStorm accepts also passes this check.
        return id != null && "witherstormmod".equals(id.getNamespace())
                && WITHER_STORM_PARTS.contains(id.getPath());
    }

    public static LivingEntity findNearestWitherStorm(ServerLevel level, Vec3 center, double radius) {
        // Distances are compared squared to avoid a square root. For example, radius 10 gives best
        // = 100, and a storm 6 blocks away (d = 36) replaces it.
        double best = radius * radius;
        LivingEntity nearest = null;
        // The loop walks every loaded entity in the level, so its cost grows with the total entity
        // count, not with the radius.
        for (Entity e : level.getAllEntities()) {
            if (e instanceof LivingEntity le && le.isAlive() && isWitherStorm(le)) {
                double d = le.distanceToSqr(center);
                // With <=, a storm exactly on the radius still counts, and on equal distance the
                // later one iterated wins; null is returned if none is in range.
                if (d <= best) { best = d; nearest = le; }
            }
        }
        return nearest;
    }

    // --- Limbo ------------------------------------------------------------

    public static boolean isLimbo(Entity e) {
        return e instanceof LimboPhantomEntity || e instanceof LimboRaider;
    }

    // --- Guards --------------------------------------------------------------

    private static final ResourceLocation GUARD_ID =
            ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");

    public static boolean isGuard(Entity e) {
        // Two routes: the fixed guard type id, or whatever MCACompat.isMcaGuard accepts.
        return GUARD_ID.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())) || MCACompat.isMcaGuard(e);
    }

    // --- The Village (defenders) -------------------------------------------

    public static boolean isVillage(Entity e) {
        // Infected beings are always enemies, even past their Guards/Villagers base types.
        if (isInfected(e)) return false;
        // Emeralders are never treated as village members here.
        if (isEmerald(e)) return false;
        // MCA villagers are ordinary villagers unless set hostile.
        if (com.example.villagefightsback.compat.MCACompat.isHostileVillager(e)) return false;
        // The guard test here uses only the registry id, not MCACompat.isMcaGuard as isGuard does.
        return e instanceof Villager
                || e instanceof IronGolem
                || e instanceof WallDefenderEntity
                || e instanceof GeneralDariusEntity
                || GUARD_ID.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()));
    }

    // --- Threats to the village ------------------------------------------------

    public static boolean isVillageThreat(Entity e) {
        return e instanceof Enemy || isInfected(e) || MCACompat.isHostileVillager(e);
    }

    // --- Those who wield emeralds --------------------------------------------

    public static boolean isEmerald(Entity e) {
        return e instanceof EmeraldUnit || e instanceof EmeraldgerEntity;
    }
}
