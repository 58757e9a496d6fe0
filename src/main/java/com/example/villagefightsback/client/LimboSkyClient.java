/*
 * Recolours the fog on the client each time the game computes it. The colour changes only while
 * the local player is in the limbo dimension. Everywhere else the event is left untouched, so the
 * normal fog colour stays.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.LimboDimension;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/** Replaces the fog colour with limbo's deep sickly green while the player is
 *  in the limbo dimension. */
@EventBusSubscriber(modid = "thevillagefightsback", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class LimboSkyClient {
    private LimboSkyClient() {}

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.getInstance();
        // The player is null before a world is joined, so the check must come before the dimension
        // lookup.
        if (mc.player != null && LimboDimension.LIMBO.equals(mc.player.level().dimension())) {
            // Each component is a 0–1 float, so this mix is dark with green strongest.
            event.setRed(0.06F);
            event.setGreen(0.28F);
            event.setBlue(0.13F);
        }
    }
}
