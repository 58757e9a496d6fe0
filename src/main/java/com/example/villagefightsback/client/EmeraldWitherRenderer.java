/*
 * Renders the wither boss with an emerald skin. After the vanilla wither setup it adds a fixed
 * emissive eyes layer, then the animated EmeraldGlowLayer that cycles through the emerald_wither
 * glow frames.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.WitherBossModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WitherBossRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class EmeraldWitherRenderer extends WitherBossRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_wither.png");

    public EmeraldWitherRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Built once per renderer and captured by the anonymous layer, so each draw reuses the
        // same RenderType.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_wither_eyes.png"));
        this.addLayer(new EyesLayer<WitherBoss, WitherBossModel<WitherBoss>>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_wither"));
    }

    @Override
    public ResourceLocation getTextureLocation(WitherBoss entity) {
        // The emerald skin is used for every wither this renderer draws, whatever its state.
        return TEXTURE;
    }
}
