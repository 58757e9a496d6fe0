/*
 * Renders an enderman with an emerald skin in place of the vanilla one. The constructor first runs
 * the vanilla enderman setup. It then stacks two more layers on the model: a fixed emissive eyes
 * texture, and the animated EmeraldGlowLayer that cycles through the emerald_enderman glow frames.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EndermanRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.EnderMan;

public class EmeraldEndermanRenderer extends EndermanRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_enderman.png");

    public EmeraldEndermanRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // The eyes RenderType is built once per renderer and captured by the anonymous layer, so
        // each draw returns the same object instead of rebuilding it.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_enderman_eyes.png"));
        this.addLayer(new EyesLayer<EnderMan, EndermanModel<EnderMan>>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_enderman"));
    }

    @Override
    public ResourceLocation getTextureLocation(EnderMan entity) {
        // The same emerald texture is returned for every enderman, whatever its state.
        return TEXTURE;
    }
}
