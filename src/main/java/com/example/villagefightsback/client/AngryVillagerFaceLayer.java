/*
 * Gives villagers an angry face by drawing the parent villager model again with a translucent face
 * texture, slightly enlarged, while AngryFaceClient.isAngry holds; unlike the guard layer it
 * applies no faction check.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AngryVillagerFaceLayer extends RenderLayer<Villager, VillagerModel<Villager>> {

    private static final ResourceLocation FACE =
            TheVillageFightsBack.id("textures/entity/angry_villager_face.png");

    /**
     * Same 1.01 enlargement as the guard layer, lifting the overlay just off the base model's
     * surface.
     */
    private static final float GROW = 1.01F;

    public AngryVillagerFaceLayer(
            RenderLayerParent<Villager, VillagerModel<Villager>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int light, Villager entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        if (entity.isInvisible()) return;

        // Only visible villagers reach this call, so only they refresh the shared angry timer from
        // here.
        if (!AngryFaceClient.isAngry(entity)) return;

        VertexConsumer vc = buffer.getBuffer(RenderType.entityTranslucent(FACE));
        // The pose is pushed before scaling and popped after drawing, so later layers are not
        // enlarged.
        pose.pushPose();
        pose.scale(GROW, GROW, GROW);
        this.getParentModel().renderToBuffer(pose, vc, light,
                OverlayTexture.NO_OVERLAY, -1);
        pose.popPose();
    }
}
