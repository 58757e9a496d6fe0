/*
 * Renders phantoms with an emerald skin on top of the vanilla phantom setup. Two layers are added
 * after the parent's own: a fixed emissive eyes texture, and the animated EmeraldGlowLayer cycling
 * the emerald_phantom glow frames.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.PhantomModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.PhantomRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Phantom;

public class EmeraldPhantomRenderer extends PhantomRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_phantom.png");

    public EmeraldPhantomRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Built once per renderer. The anonymous layer below hands back this same instance on
        // every draw.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_phantom_eyes.png"));
        this.addLayer(new EyesLayer<Phantom, PhantomModel<Phantom>>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_phantom"));
    }

    @Override
    public ResourceLocation getTextureLocation(Phantom entity) {
        // The emerald texture replaces the vanilla one for every phantom this renderer draws.
        return TEXTURE;
    }
}
