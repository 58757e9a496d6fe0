/*
 * Handles a server player's left-click on a village brain node block by knocking them upward and
 * away from the node's centre, with a sound and cloud particles. The game tick of each player's
 * last launch is kept in a shared map, so further hits within the cooldown do nothing. Creative
 * players, non-server levels and other blocks are ignored.
 */
package com.example.villagefightsback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Hitting a brain node launches the player up and away from it, at most once
 * per cooldown. Creative players are exempt (no launch).
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class NodeGuard {
    private NodeGuard() {}

    // Launch tuning: an upward hop plus a horizontal shove.
    private static final double LAUNCH_UP = 0.78;
    private static final double LAUNCH_OUT = 0.62;
    private static final int COOLDOWN_TICKS = 20; // 1s between launches

    /**
     * Keyed by player UUID and holding the game time of that player's last launch; nothing in this
     * class removes entries.
     */
    private static final Map<UUID, Long> LAST = new HashMap<>();

    @SubscribeEvent
    public static void onMineNode(PlayerInteractEvent.LeftClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.isCreative()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(ModBlocks.VILLAGE_BRAIN_NODE.get())) return;

        long now = level.getGameTime();
        Long last = LAST.get(player.getUUID());
        // With the 20-tick cooldown, a hit at tick 100 after a launch at tick 85 is ignored (15 <
        // 20), while one at tick 105 launches again.
        if (last != null && now - last < COOLDOWN_TICKS) return;
        // The timestamp is recorded only when a launch happens, so ignored hits do not extend the
        // cooldown.
        LAST.put(player.getUUID(), now);

        // Launch AWAY from the node, horizontally normalized.
        Vec3 away = player.position().subtract(Vec3.atCenterOf(pos));
        double hl = Math.sqrt(away.x * away.x + away.z * away.z);
        // When the player is almost directly above or below the node centre there is no usable
        // horizontal direction, so only the upward hop applies.
        double hx = hl > 1.0e-4 ? away.x / hl : 0;
        double hz = hl > 1.0e-4 ? away.z / hl : 0;
        player.setDeltaMovement(hx * LAUNCH_OUT, LAUNCH_UP, hz * LAUNCH_OUT);
        player.hasImpulse = true;
        // These flags mark the velocity as changed so the server sends the new motion to the
        // player's client, which controls its own movement.
        player.hurtMarked = true;

        level.playSound(null, pos, SoundEvents.SNOWBALL_THROW, SoundSource.BLOCKS, 1.0F, 0.8F);
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.5, player.getZ(),
                18, 0.3, 0.2, 0.3, 0.05);
    }
}
