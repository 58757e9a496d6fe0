package com.example.villagefightsback;

import com.example.villagefightsback.network.LimboCooldownPacket;
import com.example.villagefightsback.network.ModNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * The limbo armor set's beam ability: fires a {@link LimboBeam} when the
 * full set is worn, then keeps a per-player cooldown that is synced to the
 * client.
 */
public final class LimboAbility {
    private LimboAbility() {}

    /** 30 seconds. */
    public static final int COOLDOWN_TICKS = 20 * 30;

    /** Player -> cooldown ticks remaining. */
    private static final Map<UUID, Integer> COOLDOWN =
            new ConcurrentHashMap<>();

    /** Server tick per player: count the cooldown down, sync when it reaches zero. */
    public static void tick(ServerPlayer player) {
        Integer cd = COOLDOWN.get(player.getUUID());
        // No entry, or one not above zero, means ready. Nothing is sent.
        if (cd == null || cd <= 0) return;
        int next = cd - 1;
        // At zero the entry is removed rather than kept as 0, and the client gets a single 0. A
        // 600-tick cooldown ends 600 ticks after firing.
        if (next <= 0) {
            COOLDOWN.remove(player.getUUID());
            sync(player, 0);
        } else {
            COOLDOWN.put(player.getUUID(), next);
        }
    }

    /** True when the full set is worn, the cooldown is over, and the beam was fired. */
    public static boolean tryFire(ServerPlayer player) {
        if (!LimboGear.hasFullSet(player)) return false;
        if (COOLDOWN.getOrDefault(player.getUUID(), 0) > 0) return false;
        // The cooldown starts after fire returns, whatever the beam hit.
        LimboBeam.fire(player);
        COOLDOWN.put(player.getUUID(), COOLDOWN_TICKS);
        sync(player, COOLDOWN_TICKS);
        return true;
    }

    public static int getCooldown(UUID id) {
        return COOLDOWN.getOrDefault(id, 0);
    }

    public static void clear(UUID id) {
        // Only the server entry is dropped; nothing is sent to the client.
        COOLDOWN.remove(id);
    }

    /** Sends the remaining cooldown to the player's client. */
    private static void sync(ServerPlayer player, int ticks) {
        ModNetwork.sendTo(player, new LimboCooldownPacket(ticks));
    }

    /** Sends the player's current cooldown when the set is equipped. */
    public static void syncOnEquip(ServerPlayer player) {
        sync(player, getCooldown(player.getUUID()));
    }

}
