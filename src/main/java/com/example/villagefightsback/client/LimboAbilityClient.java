/*
 * Holds a client-side Limbo Beam cooldown in ticks and counts it down by one each client tick,
 * which also advances VillageDiscoveryHud. Key presses are drained one by one. Each press sends a
 * LimboBeamPacket only while the cooldown is zero and the full Limbo set is worn. Sending does not
 * start the cooldown; only setCooldown changes it.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.LimboGear;
import com.example.villagefightsback.network.LimboBeamPacket;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side state for the Limbo Beam ability: a local cooldown for the
 * overlay plus the key input that sends {@link LimboBeamPacket}.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME,
        value = Dist.CLIENT)
public final class LimboAbilityClient {
    private LimboAbilityClient() {}

    /** Local cooldown, in ticks. */
    private static int cooldownTicks = 0;

    public static void setCooldown(int ticks) {
        // A negative value clamps to 0, which reads as ready.
        cooldownTicks = Math.max(0, ticks);
    }

    public static int getCooldownTicks() {
        return cooldownTicks;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // At 20 ticks a second, a cooldown of 100 reaches zero after 5 seconds.
        if (cooldownTicks > 0) cooldownTicks--;
        VillageDiscoveryHud.tickDown();
    }

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // No player means there is no world loaded, and an open screen means input belongs to the
        // UI. In either case queued clicks stay unconsumed.
        if (mc.player == null || mc.screen != null) return;
        // consumeClick returns true once per queued press, so the loop handles every press made
        // since the last key event.
        while (LimboAbilityKeybinds.LIMBO_BEAM.consumeClick()) {
            if (cooldownTicks <= 0 && LimboGear.hasFullSet(mc.player)) {
                PacketDistributor.sendToServer(new LimboBeamPacket());
            }
        }
    }
}
