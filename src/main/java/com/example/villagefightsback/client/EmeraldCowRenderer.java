/*
 * Draws the emerald cow with the vanilla cow model and animation, replacing the body texture and
 * adding full-bright eyes and an emerald glow layer.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.CowModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.CowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;

/** Vanilla cow model & animation with the Emerald-Virus texture. */
public class EmeraldCowRenderer extends CowRenderer {

    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/emerald_cow.png");

    /**
     * The layers are added after the superclass constructor and draw in order: eyes, then glow.
     */
    public EmeraldCowRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Built once, not per frame; RenderType.eyes ignores the light level, so the eyes stay lit
        // in the dark.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_cow_eyes.png"));
        // Anonymous EyesLayer that only supplies that render type.
        addLayer(new EyesLayer<Cow, CowModel<Cow>>(this) {
            @Override public RenderType renderType() { return eyes; }
        });
        // The string matches the stem of the cow texture names.
        addLayer(new EmeraldGlowLayer<>(this, "emerald_cow"));
    }

    @Override
    public ResourceLocation getTextureLocation(Cow entity) {
        return TEXTURE;
    }
}
