/*
 * Draws the emerald bat with the vanilla bat model and animation, swapping in its own body texture
 * and adding two layers: glowing eyes and an emerald glow.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.BatModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.BatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;

/** Vanilla bat model & animation with the emerald texture and glowing eyes. */
public class EmeraldBatRenderer extends BatRenderer {
    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/emerald_bat.png");

    /**
     * The superclass sets up the model and shadow; both layers are added after it and so draw over
     * the body in the order added.
     */
    public EmeraldBatRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Built once per renderer, not per frame; RenderType.eyes draws the texture at full
        // brightness whatever the light.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_bat_eyes.png"));
        // Anonymous EyesLayer that only returns the render type built above.
        addLayer(new EyesLayer<Bat, BatModel>(this) {
            @Override public RenderType renderType() { return eyes; }
        });
        // The name passed matches the stem of this bat's texture files.
        addLayer(new EmeraldGlowLayer<>(this, "emerald_bat"));
    }

    @Override
    public ResourceLocation getTextureLocation(Bat entity) {
        return TEXTURE;
    }
}
