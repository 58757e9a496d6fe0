package com.example.villagefightsback;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Shared helper for awarding this mod's advancements through their
 * {@code "got_it"} criterion.
 */
public final class Achievements {

    private Achievements() {}

    /**
     * Award one of this mod's advancements to one player.
     *
     * @param player     the player to award, or null
     * @param advPath    the advancement's resource path, e.g.
     *                   {@code "brain_node/emerald_party"}
     */
    public static void award(ServerPlayer player, String advPath) {
        if (player == null) return;
        // A path with no loaded advancement gives null, and the award is then silently skipped.
        AdvancementHolder adv = player.server.getAdvancements()
                .get(TheVillageFightsBack.id(advPath));
        if (adv != null) player.getAdvancements().award(adv, "got_it");
    }

    /**
     * Award to every player within a radius of a point.
     */
    public static void awardNearby(ServerLevel level, double x, double y, double z,
                                   double radius, String advPath) {
        // Squared distances are compared so no square root is taken per player.
        double r2 = radius * radius;
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(x, y, z) <= r2) award(p, advPath);
        }
    }
}
