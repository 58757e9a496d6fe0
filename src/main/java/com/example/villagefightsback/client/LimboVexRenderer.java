/*
 * Draws the limbo vex on the stock vex model. It uses its own texture and is scaled to twice the
 * parent's size. A glow layer on a second texture is drawn over the base model.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VexRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vex;

/** Limbo vex — base VexRenderer with its own texture, scaled x2. The glow
 *  layer keeps its paint visible in the dark. */
public class LimboVexRenderer extends VexRenderer {
    private static final ResourceLocation TEXTURE = TheVillageFightsBack.id("textures/entity/limbo_vex.png");
    private static final ResourceLocation GLOW = TheVillageFightsBack.id("textures/entity/limbo_vex_glow.png");

    public LimboVexRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // The shadow is widened for the doubled body but stays small, in line with the vex's small
        // frame.
        this.shadowRadius = 0.9F;
        // Registered after the parent's layers, so the glow is drawn over them.
        this.addLayer(new LimboGlowLayer<>(this, GLOW));
    }

    @Override
    public ResourceLocation getTextureLocation(Vex entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(Vex entity, PoseStack poseStack, float partialTickTime) {
        super.scale(entity, poseStack, partialTickTime);
        // Multiplies onto the transform super.scale already applied, so the parent's own scaling
        // is kept and then doubled.
        poseStack.scale(2.0F, 2.0F, 2.0F);
    }
}
