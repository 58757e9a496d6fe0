/*
 * Draws the rich sheep on the client using the sheep model and one fixed skin. Three layers follow
 * in the order they are added: wool that copies the base pose, emissive eyes, and an emerald glow.
 * The wool layer draws nothing for a sheared sheep. For an invisible sheep it draws only an
 * outline, and only when the client says the sheep should appear glowing. Otherwise it draws the
 * wool normally.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.RichSheepEntity;
import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.SheepFurModel;
import net.minecraft.client.model.SheepModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the rich sheep with the vanilla sheep model and a fur layer modelled on the
 * vanilla one, plus glowing eyes and an emerald glow layer, all with its own textures.
 */
public class RichSheepRenderer extends MobRenderer<RichSheepEntity, SheepModel<RichSheepEntity>> {
    /**
     * Every rich sheep uses the same skin, since getTextureLocation ignores the entity.
     */
    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/emerald_sheep.png");

    public RichSheepRenderer(EntityRendererProvider.Context context) {
        // 0.7F is the shadow radius passed to MobRenderer.
        super(context, new SheepModel<>(context.bakeLayer(ModelLayers.SHEEP)), 0.7F);
        this.addLayer(new RichSheepFurLayer(this, context.getModelSet()));
        // The render type is created once here and captured by the anonymous layer, so every frame
        // returns the same instance.
        RenderType eyesType = RenderType.eyes(TheVillageFightsBack.id("textures/entity/emerald_sheep_eyes.png"));
        this.addLayer(new EyesLayer<RichSheepEntity, SheepModel<RichSheepEntity>>(this) {
            @Override
            public RenderType renderType() {
                return eyesType;
            }
        });
        // Layers draw in the order they were added, so the glow goes on after the fur and the
        // eyes.
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_sheep"));
    }

    @Override
    public ResourceLocation getTextureLocation(RichSheepEntity entity) {
        return TEXTURE;
    }

    // Vanilla-copied fur layer (mirrors SheepRenderer.SheepFurLayer), texture swapped.
    private static class RichSheepFurLayer extends RenderLayer<RichSheepEntity, SheepModel<RichSheepEntity>> {
        private static final ResourceLocation FUR = TheVillageFightsBack.id("textures/entity/rich_sheep_fur.png");
        /**
         * A separate wool model baked from the sheep fur layer. Its pose is copied from the parent
         * model before each draw.
         */
        private final SheepFurModel<RichSheepEntity> model;

        RichSheepFurLayer(RenderLayerParent<RichSheepEntity, SheepModel<RichSheepEntity>> parent, EntityModelSet modelSet) {
            super(parent);
            this.model = new SheepFurModel<>(modelSet.bakeLayer(ModelLayers.SHEEP_FUR));
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, RichSheepEntity entity,
                           float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                           float netHeadYaw, float headPitch) {
            // A sheared sheep shows no wool at all.
            if (!entity.isSheared()) {
                // An invisible sheep gets wool only when the client says it should glow, and then
                // only as outline geometry.
                if (entity.isInvisible()) {
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.shouldEntityAppearGlowing(entity)) {
                        // The pose is copied, then limbs are prepared and animated, all before
                        // drawing, so the wool lines up with the body in this frame.
                        this.getParentModel().copyPropertiesTo(this.model);
                        this.model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
                        this.model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
                        VertexConsumer vc = bufferSource.getBuffer(RenderType.outline(FUR));
                        // -16777216 is 0xFF000000 as a packed ARGB int, which is opaque black.
                        this.model.renderToBuffer(poseStack, vc, packedLight,
                                LivingEntityRenderer.getOverlayCoords(entity, 0.0F), -16777216);
                    }
                } else {
                    // Visible sheep: the helper copies the parent pose and draws the wool with the
                    // cutout texture. A colour of -1 sets every channel to full, so the texture is
                    // not tinted.
                    coloredCutoutModelCopyLayerRender(this.getParentModel(), this.model, FUR, poseStack, bufferSource,
                            packedLight, entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch,
                            partialTick, -1);
                }
            }
        }
    }
}
