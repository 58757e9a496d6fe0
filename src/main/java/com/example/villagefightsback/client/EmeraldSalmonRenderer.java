/*
 * Renders salmon with an emerald skin on the vanilla salmon model. Once the parent is set up, it
 * adds an emissive eyes layer and the animated EmeraldGlowLayer that cycles through the
 * emerald_salmon glow frames.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.SalmonModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SalmonRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Salmon;

public class EmeraldSalmonRenderer extends SalmonRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_salmon.png");

    public EmeraldSalmonRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // The eyes texture is wrapped in an eyes RenderType once here. The anonymous layer then
        // returns it unchanged on each draw.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_salmon_eyes.png"));
        this.addLayer(new EyesLayer<Salmon, SalmonModel<Salmon>>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_salmon"));
    }

    @Override
    public ResourceLocation getTextureLocation(Salmon entity) {
        // The emerald skin is returned for every salmon, whatever its state.
        return TEXTURE;
    }
}
