/*
 * Renders pigs with an emerald skin, reusing everything else from the vanilla pig renderer. After
 * the parent constructor finishes, it adds an emissive eyes overlay and the animated glow layer
 * built from the emerald_pig glow frame textures.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.PigModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.PigRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;

public class EmeraldPigRenderer extends PigRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_pig.png");

    public EmeraldPigRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Created once and captured by the anonymous layer, so no RenderType is built per frame.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_pig_eyes.png"));
        this.addLayer(new EyesLayer<Pig, PigModel<Pig>>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_pig"));
    }

    @Override
    public ResourceLocation getTextureLocation(Pig entity) {
        // All pigs drawn here share this one texture, whatever their state.
        return TEXTURE;
    }
}
