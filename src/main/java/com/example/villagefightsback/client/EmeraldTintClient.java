/*
 * Keeps a tint strength for each client entity id and, while a tinted living entity renders, sets
 * the shader color to a green tint, then restores white. put records or clears the strength. The
 * Pre handler flushes already-batched geometry and then sets the color. The Post handler flushes
 * the entity's own geometry and then resets the color. Leaving a client level drops the entity's
 * entry.
 */
package com.example.villagefightsback.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * Client-side green tint per entity id, applied around living-entity rendering.
 */
@EventBusSubscriber(modid = "thevillagefightsback",
        bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class EmeraldTintClient {
    private EmeraldTintClient() {}

    /**
     * Keyed by entity id, with values always in the range (0, 1].
     */
    private static final Map<Integer, Float> TINT = new ConcurrentHashMap<>();

    /** Progress is capped at 1; zero or less clears the tint. */
    public static void put(int entityId, float progress) {
        if (progress <= 0f) {
            TINT.remove(entityId);
        } else {
            // A progress of 2.5 is stored as 1.
            TINT.put(entityId, Math.min(1f, progress));
        }
    }

    @SubscribeEvent
    public static void onRenderPre(RenderLivingEvent.Pre<?, ?> event) {
        Float p = TINT.get(event.getEntity().getId());
        if (p == null) {
            return;
        }
        float t = p;
        // Red and blue fall with strength while green stays 1: t = 0.5 gives (0.625, 1, 0.625),
        // and t = 1 gives (0.25, 1, 0.25).
        float r = 1f - 0.75f * t;
        float g = 1f;
        float b = 1f - 0.75f * t;
        if (event.getMultiBufferSource() instanceof MultiBufferSource.BufferSource batch) batch.endBatch(); // what others queued stays untinted
        RenderSystem.setShaderColor(r, g, b, 1f);
    }

    @SubscribeEvent
    public static void onRenderPost(RenderLivingEvent.Post<?, ?> event) {
        if (TINT.containsKey(event.getEntity().getId())) {
            if (event.getMultiBufferSource() instanceof MultiBufferSource.BufferSource batch) batch.endBatch(); // draw this entity while the tint is set
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        // Only client-level departures clear entries, because the map is keyed by client entity
        // ids.
        if (event.getLevel().isClientSide()) {
            TINT.remove(event.getEntity().getId());
        }
    }
}
