package com.example.villagefightsback.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Turns the camera upside down for a while.
 *
 * One easing curve does both transitions: roll eases from 0 to 180 as the effect
 * starts, and back out as its remaining duration runs out.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ReversedGravityClient {
    /** Ticks of easing at each end. */
    private static final float EASE = 8.0F;

    private static int ticksLeft;
    private static int totalTicks = 1;

    private ReversedGravityClient() {
    }

    public static void begin(int durationTicks) {
        // Never shorten a trip that is already running.
        ticksLeft = Math.max(ticksLeft, durationTicks);
        totalTicks = Math.max(1, Math.max(totalTicks, durationTicks));
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (ticksLeft > 0 && --ticksLeft == 0) {
            totalTicks = 1;
        }
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (ticksLeft <= 0) {
            return;
        }
        float left = ticksLeft - (float) event.getPartialTick();
        float passed = totalTicks - left;
        // How far in either direction we are, as 0..1.
        float progress = Math.min(1.0F, Math.min(passed / EASE, left / EASE));
        if (progress <= 0.0F) {
            return;
        }
        // Smoothstep, so the turn has no visible start or finish.
        progress = progress * progress * (3.0F - 2.0F * progress);
        event.setRoll(event.getRoll() + 180.0F * progress);
    }
}
