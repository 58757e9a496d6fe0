/*
 * Draws the emerald chicken with the vanilla chicken model and animation, swapping the body
 * texture and adding a full-bright eyes layer plus an emerald glow layer.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ChickenRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Chicken;

/** Vanilla chicken model & animation with the Emerald-Virus texture. */
public class EmeraldChickenRenderer extends ChickenRenderer {

    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/emerald_chicken.png");

    /**
     * Both layers are added after the superclass constructor and draw over the body in the order
     * added.
     */
    public EmeraldChickenRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Built once per renderer; RenderType.eyes draws the eye texture at full brightness
        // regardless of the chicken's light.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_chicken_eyes.png"));
        // Anonymous EyesLayer that only hands back the render type built above.
        addLayer(new EyesLayer<Chicken, ChickenModel<Chicken>>(this) {
            @Override public RenderType renderType() { return eyes; }
        });
        // Name argument matches the stem of the chicken texture files.
        addLayer(new EmeraldGlowLayer<>(this, "emerald_chicken"));
    }

    @Override
    public ResourceLocation getTextureLocation(Chicken entity) {
        return TEXTURE;
    }
}
