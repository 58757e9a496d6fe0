/*
 * Renders wolves with an emerald skin on the vanilla wolf model. After the parent setup it adds an
 * emissive eyes layer and the animated glow from the emerald_wolf glow frame textures.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.WolfModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

public class EmeraldWolfRenderer extends WolfRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_wolf.png");

    public EmeraldWolfRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // The eyes RenderType is created once and returned unchanged by the anonymous layer below.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_wolf_eyes.png"));
        this.addLayer(new EyesLayer<Wolf, WolfModel<Wolf>>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_wolf"));
    }

    @Override
    public ResourceLocation getTextureLocation(Wolf entity) {
        // Every wolf drawn here shows this one texture, whatever its state.
        return TEXTURE;
    }
}
