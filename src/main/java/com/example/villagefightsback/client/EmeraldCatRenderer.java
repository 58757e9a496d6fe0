/*
 * Draws the emerald cat with the vanilla cat model and animation, replacing the body texture and
 * adding a full-bright eyes layer and an emerald glow layer.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.CatModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.CatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cat;

/** Vanilla cat model & animation with the Emerald-Virus texture and glowing eyes. */
public class EmeraldCatRenderer extends CatRenderer {

    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/emerald_cat.png");

    /**
     * Layers are added after the superclass setup and draw in the order added: eyes first, then
     * glow.
     */
    public EmeraldCatRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Created once here rather than each frame; the eyes render type draws at full brightness
        // in any light.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_cat_eyes.png"));
        // Anonymous EyesLayer whose only job is to return that render type.
        addLayer(new EyesLayer<Cat, CatModel<Cat>>(this) {
            @Override public RenderType renderType() { return eyes; }
        });
        // The string matches the stem of this cat's texture names.
        addLayer(new EmeraldGlowLayer<>(this, "emerald_cat"));
    }

    @Override
    public ResourceLocation getTextureLocation(Cat entity) {
        return TEXTURE;
    }
}
