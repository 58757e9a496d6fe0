package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * Vines over the Vindictive Gigachad's body. Redraws the parent iron-golem
 * model slightly scaled up with the vines texture, so the vines follow the
 * body and its animation. Hidden while the golem is invisible.
 */
public class VindictiveVinesLayer
        extends RenderLayer<IronGolem, IronGolemModel<IronGolem>> {

    private static final ResourceLocation VINES =
            TheVillageFightsBack.id("textures/entity/vindictive_gigachad_vines.png");

    /* Scale of the overlay mesh over the base body (1.0 = coincident). */
    private static final float GROW = 1.03F;

    public VindictiveVinesLayer(RenderLayerParent<IronGolem, IronGolemModel<IronGolem>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int light,
                       IronGolem golem, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw,
                       float headPitch) {
        // Skipping the overlay here keeps invisible golems from showing a floating vine shell.
        if (golem.isInvisible()) return;
        /* Cutout texture without back-face culling. */
        VertexConsumer vc = buffer.getBuffer(
                net.minecraft.client.renderer.RenderType.entityCutoutNoCull(VINES));
        // The scale is pushed and popped so it doesn't leak into layers drawn afterward.
        pose.pushPose();
        pose.scale(GROW, GROW, GROW);
        /* No hurt overlay, untinted. */
        getParentModel().renderToBuffer(pose, vc, light,
                net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY,
                0xFFFFFFFF);
        pose.popPose();
    }
}
