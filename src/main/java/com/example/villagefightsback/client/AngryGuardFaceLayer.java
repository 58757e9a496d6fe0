/*
 * Draws the angry guard face as a second pass of the parent humanoid model, using a translucent
 * face texture and a slight enlargement; each early return in render skips that extra pass.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.Factions;
import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Renders the angry guard face while the guard is attacking. Same timed trigger as
 * {@link AngryVillagerFaceLayer} (see {@link AngryFaceClient}); skipped for infected
 * and limbo entities.
 */
@OnlyIn(Dist.CLIENT)
public class AngryGuardFaceLayer extends RenderLayer<LivingEntity, HumanoidModel<LivingEntity>> {

    private static final ResourceLocation FACE =
            TheVillageFightsBack.id("textures/entity/angry_guard_face.png");
    /**
     * Enlargement around the current pose, so the overlay sits just outside the base model rather
     * than on its exact surface.
     */
    private static final float GROW = 1.01F;

    public AngryGuardFaceLayer(
            RenderLayerParent<LivingEntity, HumanoidModel<LivingEntity>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int light, LivingEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        if (entity.isInvisible()) return;

        if (Factions.isInfected(entity) || Factions.isLimbo(entity)) return;

        // isAngry also refreshes and prunes the shared timer map, so the checks above keep
        // infected or limbo entities from starting or extending a timer here.
        if (!AngryFaceClient.isAngry(entity)) return;
        VertexConsumer vc = buffer.getBuffer(RenderType.entityTranslucent(FACE));
        // Push and pop keep the scale local to this overlay, and -1 packs as opaque white, so the
        // texture draws untinted.
        pose.pushPose();
        pose.scale(GROW, GROW, GROW);
        this.getParentModel().renderToBuffer(pose, vc, light, OverlayTexture.NO_OVERLAY, -1);
        pose.popPose();
    }
}
