/*
 * Adds random roll, pitch and yaw offsets to the camera while a shake is active. add starts or
 * extends a shake and each client tick counts it down. Each camera-angle event scales the jitter
 * by the share of the longest duration still left, so the shake fades linearly to nothing.
 */
package com.example.villagefightsback.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Short-lived camera jolt that fades out as its remaining ticks run down.
 */

@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)

public final class ScreenShakeClient {
    private static float intensity;
    private static int ticksLeft;
    /**
     * Starts at 1 so that the ratio in onCamera never divides by zero.
     */
    private static int maxTicks = 1;
    private static long seed = 0x9E3779B97F4A7C15L;

    private ScreenShakeClient() {}

    public static void add(float amount, int durationTicks) {
        // A finished shake is cleared first, so a new one does not inherit the old peak.
        if (ticksLeft <= 0) {
            intensity = 0.0F;
            maxTicks = 1;
        }
        // Overlapping shakes keep the strongest amount and the longest time rather than adding
        // together.
        intensity = Math.max(intensity, amount);
        ticksLeft = Math.max(ticksLeft, durationTicks);
        maxTicks = Math.max(maxTicks, ticksLeft);
    }

    // Xorshift step, mapped to -1..1.
    private static float nextSigned() {
        seed ^= seed << 13;
        seed ^= seed >>> 7;
        seed ^= seed << 17;

        // The top 24 bits divided by 2^24 give 0 up to just under 1. For example, bits equal to
        // 2^23 give 0.5, which maps to 0.
        return ((seed >>> 40) / (float) (1 << 24) * 2.0F - 1.0F);
    }

    @SubscribeEvent

    public static void onClientTick(ClientTickEvent.Post event) {
        if (ticksLeft > 0) {
            ticksLeft--;
        }
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (ticksLeft <= 0) {
            return;
        }
        // Linear fade: with 20 of 40 ticks left, decay is 0.5 and amp is half the intensity. Roll
        // then gets 1.4 times that amount.
        float decay = (float) ticksLeft / maxTicks;
        float amp = intensity * decay;
        event.setRoll(event.getRoll() + nextSigned() * amp * 1.4F);
        event.setPitch(event.getPitch() + nextSigned() * amp);
        event.setYaw(event.getYaw() + nextSigned() * amp);
    }
}
