/*
 * Draws a second pass of the parent iron golem model with a gold texture, scaled slightly up so it
 * wraps the base skin. It draws nothing for invisible golems or for any golem whose main-hand item
 * is not the rocket launcher. It uses the parent model's current pose, so the overlay follows
 * every animation of the body under it.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.ModItems;
import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * Renders the gold skin as a body overlay on the Gigachad Golem. Only shown
 * while it holds the Rocket Launcher.
 */
public class GoldGolemLayer extends RenderLayer<IronGolem, IronGolemModel<IronGolem>> {

    private static final ResourceLocation GOLD =
            TheVillageFightsBack.id("textures/entity/gold_golem.png");
    /**
     * Each dimension grows by 2%, so a part 10 pixels long becomes 10.2. This keeps the gold faces
     * from sharing depth with the base faces.
     */
    private static final float GROW = 1.02f;  // shell slightly bigger than the golem

    public GoldGolemLayer(RenderLayerParent<IronGolem, IronGolemModel<IronGolem>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int light, IronGolem golem,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        if (golem.isInvisible()) return;
        // Compares Item identity only, so stack count and components do not matter.
        if (golem.getMainHandItem().getItem() != ModItems.ROCKET_LAUNCHER.get()) return;

        //gold skin overlay
        VertexConsumer vc = buffer.getBuffer(getParentModel().renderType(GOLD));
        // Push and pop keep the grow scale from leaking into the pose of layers drawn after this
        // one.
        pose.pushPose();
        pose.scale(GROW, GROW, GROW);
        // A white tint with full alpha leaves the texture colours unchanged. The incoming packed
        // light lets the gold follow world lighting.
        getParentModel().renderToBuffer(pose, vc, light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        pose.popPose();
    }
}
