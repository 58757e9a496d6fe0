/*
 * Draws EmeraldVirusArrowEntity with the vanilla arrow geometry from ArrowRenderer, swapping in a
 * custom texture. Unlike the mob renderers in this package, it adds no eyes or glow layers.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.EmeraldVirusArrowEntity;
import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EmeraldVirusArrowRenderer extends ArrowRenderer<EmeraldVirusArrowEntity> {
    private static final ResourceLocation TEXTURE = TheVillageFightsBack.id("textures/entity/emerald_virus_arrow.png");
    public EmeraldVirusArrowRenderer(EntityRendererProvider.Context ctx) { super(ctx); }
    /**
     * Every arrow uses this one texture.
     */
    @Override public ResourceLocation getTextureLocation(EmeraldVirusArrowEntity e) { return TEXTURE; }
}
