/*
 * Draws LimboPhantomEntity with the vanilla phantom model and its own texture, scaled to three
 * times size and pitched to the entity's X rotation. Two layers go on top of the base pass: eyes
 * drawn fullbright through the eyes render type, and a vine texture drawn with the same parent
 * model. The vine layer is skipped while the entity is invisible.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.LimboPhantomEntity;
import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PhantomModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class LimboPhantomRenderer extends MobRenderer<LimboPhantomEntity, PhantomModel<LimboPhantomEntity>> {

    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/limbo_phantom.png");

    public LimboPhantomRenderer(EntityRendererProvider.Context ctx) {
        // 0.75 is the shadow radius; it is set here and is not changed by scale().
        super(ctx, new PhantomModel<>(ctx.bakeLayer(ModelLayers.PHANTOM)), 0.75F);
        // Fullbright eyes and a vine overlay on top of the base texture.
        this.addLayer(new WhiteEyesLayer(this));
        this.addLayer(new WhiteVinesLayer(this));
    }

    @Override
    protected void scale(LimboPhantomEntity entity, PoseStack pose, float partialTick) {
        // Does not call super.scale, so this uniform 3x is the only scale applied to the model.
        pose.scale(3.0F, 3.0F, 3.0F);
    }

    @Override
    protected void setupRotations(LimboPhantomEntity entity, PoseStack pose, float ageInTicks,
                                  float yBodyRot, float partialTicks, float scale) {
        super.setupRotations(entity, pose, ageInTicks, yBodyRot, partialTicks, scale);
        // After the parent applies body yaw, the model is rotated about X by the entity's pitch,
        // so it tilts as it climbs or dives.
        pose.mulPose(Axis.XP.rotationDegrees(entity.getXRot()));
    }

    @Override
    public ResourceLocation getTextureLocation(LimboPhantomEntity entity) {
        return TEXTURE;
    }

    /** The limbo phantom's eyes, drawn fullbright with the EYES render type. */
    private static class WhiteEyesLayer extends EyesLayer<LimboPhantomEntity, PhantomModel<LimboPhantomEntity>> {
        /**
         * Built once and shared by every layer instance; the eyes render type ignores scene light.
         */
        private static final RenderType EYES = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/limbo_phantom_eyes.png"));

        WhiteEyesLayer(RenderLayerParent<LimboPhantomEntity, PhantomModel<LimboPhantomEntity>> parent) {
            super(parent);
        }

        @Override
        public RenderType renderType() {
            return EYES;
        }
    }

    /** A static vine overlay drawn with the parent model; skipped while invisible. */
    private static class WhiteVinesLayer extends RenderLayer<LimboPhantomEntity, PhantomModel<LimboPhantomEntity>> {
        private static final ResourceLocation VINES = TheVillageFightsBack.id(
                "textures/entity/limbo_phantom_vines.png");

        WhiteVinesLayer(RenderLayerParent<LimboPhantomEntity, PhantomModel<LimboPhantomEntity>> parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffer, int light, LimboPhantomEntity entity,
                float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                float netHeadYaw, float headPitch) {
            // Invisible phantoms get no vines; the eyes layer has no such check here.
            if (entity.isInvisible()) return;
            // Cutout drops transparent pixels and no-cull draws both faces. The vines use the
            // given light, so unlike the eyes they darken in shadow.
            VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(VINES));
            // An opaque white tint leaves the vine texture colours unchanged.
            this.getParentModel().renderToBuffer(pose, vc, light,
                    OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        }
    }
}
