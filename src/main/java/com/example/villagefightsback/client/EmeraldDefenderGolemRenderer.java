/*
 * Renders the emerald Defender Golem as a vanilla iron golem with an emerald body texture, the
 * turret-and-glass head in its emerald form, and an emerald glow layer. As in the plain defender
 * renderer, render hides the vanilla head part only for the superclass pass, so the head layer's
 * turret stands in for it. The head layer is built with the emerald flag set, so its core is drawn
 * full-bright and tinted green.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * Vanilla iron-golem body with the emerald-iron-golem skin, a glow layer and
 * {@link DefenderGolemHeadLayer}'s turret shell in its emerald variant.
 */
public class EmeraldDefenderGolemRenderer extends IronGolemRenderer {

    /**
     * Returned by getTextureLocation for every golem this renderer draws.
     */
    private static final ResourceLocation BODY =
            TheVillageFightsBack.id("textures/entity/emerald_iron_golem.png");

    /**
     * The superclass supplies the iron golem model and its layers; these two layers are added
     * after it and drawn in this order.
     */
    public EmeraldDefenderGolemRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // The trailing true picks the emerald core: full-bright light and a green tint, while the
        // glass shell still uses the world light.
        addLayer(new DefenderGolemHeadLayer(this,
                ctx.bakeLayer(TheVillageFightsBackClient.WALL_DEFENDER_LAYER),
                ctx.getBlockRenderDispatcher(), true));
        // The name matches the stem of the body texture.
        addLayer(new EmeraldGlowLayer<>(this, "emerald_iron_golem"));
    }

    /** Same shell-replaces-head trick as {@link DefenderGolemRenderer}. */
    @Override
    public void render(IronGolem entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // The same head part the head layer reads for its transform; hiding it does not change its
        // pose.
        ModelPart head = this.getModel().root().getChild("head");
        boolean wasVisible = head.visible;
        head.visible = false;
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        // Restored after the pass so the model, reused for every golem this renderer draws, is
        // left as it was found.
        head.visible = wasVisible;
    }

    @Override
    public ResourceLocation getTextureLocation(IronGolem entity) {
        // Replaces the vanilla golem texture with the emerald body texture.
        return BODY;
    }
}
