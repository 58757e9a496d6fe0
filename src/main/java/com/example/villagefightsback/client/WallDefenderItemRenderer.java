/*
 * Renders an item by drawing a real entity through the client entity render dispatcher.
 * renderByItem picks the entity type from the stack, then reuses or creates an entity for the
 * current client level and draws it fully lit without a shadow.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Item render for the Wall Defender spawn items (regular and Stage 4): draws the
 * matching Wall Defender entity. Any failure while rendering silently draws
 * nothing. One entity is cached per entity type and the cache is cleared when
 * the client level changes.
 */
public final class WallDefenderItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Shared renderer, assigned only by instance(), so its cache lasts as long as the instance.
     */
    private static WallDefenderItemRenderer instance;

    public static WallDefenderItemRenderer instance() {
        if (instance == null) {
            var mc = Minecraft.getInstance();
            instance = new WallDefenderItemRenderer(
                    mc.getBlockEntityRenderDispatcher(), mc.getEntityModels());
        }
        return instance;
    }

    /** Cached render entities, keyed by entity type. */
    private final Map<EntityType<?>, LivingEntity> cache = new HashMap<>();
    /**
     * Compared by identity, so cached entities are never reused in a level other than the one they
     * were created in.
     */
    private Level cacheLevel;

    private WallDefenderItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack pose,
                             MultiBufferSource buf, int light, int overlay) {
        var mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // Any stack other than the Stage 4 spawn item falls back to the regular Wall Defender
        // type.
        boolean stage4 = stack.is(ModBlocks.WALL_DEFENDER_STAGE4_SPAWN.get());
        var type = stage4 ? ModEntities.WALL_DEFENDER_STAGE4.get() : ModEntities.WALL_DEFENDER.get();
        try {
            if (cacheLevel != mc.level) { cache.clear(); cacheLevel = mc.level; }
            var e = cache.get(type);
            if (e == null) {
                // If create gives null or a non-living entity, nothing is drawn or cached, so
                // creation is retried on the next render.
                if (!((Object) type.create(mc.level) instanceof LivingEntity made)) return;
                e = made;
                cache.put(type, e);
            }
            // The cached entity is not ticked by a level, so wall-clock time drives tick-based
            // animation at 50 ms per tick; for example, 1,000 ms gives 20.
            e.tickCount = (int) (Util.getMillis() / 50L);
            pose.pushPose();
            var erd = mc.getEntityRenderDispatcher();
            // Shadow drawing is a setting on the shared dispatcher, so it is switched back on
            // after this draw.
            erd.setRenderShadow(false);
            erd.render(e, 0, 0, 0, 0, 1f, pose, buf, LightTexture.FULL_BRIGHT);
            erd.setRenderShadow(true);
            pose.popPose();
        } catch (Throwable ignored) {
            // Best effort: a failing entity render just draws nothing.
        }
    }
}
