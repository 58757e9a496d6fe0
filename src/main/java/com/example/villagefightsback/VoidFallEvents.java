package com.example.villagefightsback;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Falling out of the world relays a player into a partner dimension instead of
 * killing them:
 *
 *   The Limbo → The End
 *   The End   → no relay (normal void damage)
 *   any other → The Limbo
 *
 * The void damage is cancelled and the player arrives near the top of the
 * destination dimension.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class VoidFallEvents {

    private VoidFallEvents() {
    }

    /**
     * HIGH priority runs this ahead of normal-priority listeners, so they see the void damage
     * already cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onVoidDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel from)) {
            return;
        }
        MinecraftServer server = from.getServer();
        // The End has no rift.
        if (Level.END.equals(from.dimension())) {
            return;
        }
        // Limbo relays to The End; any other dimension relays to Limbo.
        ServerLevel dest = LimboDimension.LIMBO.equals(from.dimension())
                ? server.getLevel(Level.END)
                : server.getLevel(LimboDimension.LIMBO);

        // If the destination level is not present on this server, the damage goes through as
        // usual.
        if (dest == null) {
            return;
        }
        // Cancel only once a destination exists, so the player never avoids both the damage and
        // the relay.
        event.setCanceled(true);
        relayInto(player, from, dest);
    }

    private static void relayInto(ServerPlayer player, ServerLevel from, ServerLevel dest) {
        // Motion is captured before the teleport and reapplied after it.
        Vec3 motion = player.getDeltaMovement();
        double x = player.getX();
        double z = player.getZ();
        // Arrive just below the destination's build limit.
        double y = dest.getMaxBuildHeight() - 2;

        from.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY(), player.getZ(),
                30, 0.4, 0.6, 0.4, 0.4);
        player.teleportTo(dest, x, y, z, player.getYRot(), player.getXRot());
        // Keep at least some downward speed after the relay.
        player.setDeltaMovement(motion.x, Math.min(motion.y, -0.6), motion.z);
        // Clears the fall distance built up during the void drop so it doesn't become fall damage
        // on landing.
        player.fallDistance = 0.0F;
        // Makes the server send the new velocity to the client.
        player.hurtMarked = true;
        dest.sendParticles(ParticleTypes.PORTAL, x, y, z, 40, 0.4, 0.8, 0.4, 0.6);
        dest.sendParticles(ParticleTypes.SOUL, x, y, z, 12, 0.4, 0.4, 0.4, 0.05);
        dest.playSound(null, x, y, z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 0.5F);
    }
}
