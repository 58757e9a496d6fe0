package com.example.villagefightsback.client;

import com.example.villagefightsback.LimboGear;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

/**
 * Lets the local player pass through bedrock while wearing the full Limbo set:
 * while touching bedrock, the client moves the player without collisions.
 * Only the local player is touched.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME,
        value = Dist.CLIENT)
public final class LimboBedrockPhaseClient {
    private LimboBedrockPhaseClient() {}

    @SubscribeEvent
    public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
        LocalPlayer p = Minecraft.getInstance().player;
        // Spectators are left alone.
        if (p == null || p.isSpectator()) return;
        // Reassigned on every input update, so collisions return as soon as the set or bedrock
        // contact is lost. Any noPhysics value set elsewhere on this player is overwritten.
        p.noPhysics = LimboGear.hasFullSet(p) && LimboGear.touchesBedrock(p);
    }

}
