/*
 * Draws the limbo witch on the stock witch model. It uses its own texture and is scaled to twice
 * the parent's size, with a wider shadow. A glow layer on a second texture is drawn over the base
 * model.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WitchRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Witch;

/** Limbo witch — base witch model with its own texture, scaled x2. The glow
 *  layer keeps its paint readable in the dark. */
public class LimboWitchRenderer extends WitchRenderer {
    private static final ResourceLocation TEXTURE = TheVillageFightsBack.id("textures/entity/limbo_witch.png");
    private static final ResourceLocation GLOW = TheVillageFightsBack.id("textures/entity/limbo_witch_glow.png");

    public LimboWitchRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // The radius matches the vindicator's, since both are doubled humanoid bodies.
        this.shadowRadius = 1.4F;
        // Registered after the parent's layers, so the glow sits over the base texture.
        this.addLayer(new LimboGlowLayer<>(this, GLOW));
    }

    @Override
    public ResourceLocation getTextureLocation(Witch entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(Witch entity, PoseStack poseStack, float partialTickTime) {
        super.scale(entity, poseStack, partialTickTime);
        // Compounds with the parent's scale call rather than replacing it, so any parent scaling
        // is kept and doubled.
        poseStack.scale(2.0F, 2.0F, 2.0F);
    }
}
