/*
 * Draws the limbo ravager on the stock ravager model. It swaps in its own texture, doubles its
 * size on top of the parent's scaling and widens the shadow to match. A glow layer on a second
 * texture is drawn over the base model.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RavagerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Ravager;

/** Limbo ravager — base model with its own texture, scaled x2. The glow layer
 *  keeps its paint visible in the dark. */
public class LimboRavagerRenderer extends RavagerRenderer {
    private static final ResourceLocation TEXTURE = TheVillageFightsBack.id("textures/entity/limbo_ravager.png");
    private static final ResourceLocation GLOW = TheVillageFightsBack.id("textures/entity/limbo_ravager_glow.png");

    public LimboRavagerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // A wider ground shadow so it fits the doubled body.
        this.shadowRadius = 3.0F;
        // Added after super(ctx), so the glow pass sits on top of any layers the parent renderer
        // registered.
        this.addLayer(new LimboGlowLayer<>(this, GLOW));
    }

    @Override
    public ResourceLocation getTextureLocation(Ravager entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(Ravager entity, PoseStack poseStack, float partialTickTime) {
        super.scale(entity, poseStack, partialTickTime);
        // Applied after super.scale, so the doubling multiplies whatever scale the parent set
        // rather than replacing it.
        poseStack.scale(2.0F, 2.0F, 2.0F);
    }
}
