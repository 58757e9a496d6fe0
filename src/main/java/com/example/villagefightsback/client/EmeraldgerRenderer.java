/*
 * Renders EmeraldgerEntity with the vanilla villager model, baked from the villager model layer,
 * and a shadow radius of 0.5. The crossed-arms item layer and the eyes layer draw after the body,
 * in the order they are added. The pose is scaled per entity in scale() before the model and its
 * layers are drawn, so the held item and eyes grow or shrink with the body.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.EmeraldgerEntity;
import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.CrossedArmsItemLayer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Reuses the villager model with the Emeraldger skin, plus a crossed-arms
 * held-item layer and a glowing eyes layer.
 */
public class EmeraldgerRenderer extends MobRenderer<EmeraldgerEntity, VillagerModel<EmeraldgerEntity>> {

    /**
     * One texture serves every Emeraldger, because getTextureLocation ignores the entity it is
     * given.
     */
    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/emeraldger.png");

    public EmeraldgerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new VillagerModel<>(ctx.bakeLayer(ModelLayers.VILLAGER)), 0.5F);
        this.addLayer(new CrossedArmsItemLayer<>(this, ctx.getItemInHandRenderer()));  // held item, like a villager
        this.addLayer(new GreenEyesLayer(this));                                  // glowing green eyes
    }

    @Override
    public ResourceLocation getTextureLocation(EmeraldgerEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(EmeraldgerEntity entity, PoseStack pose, float partialTick) {
        // Uniform scale on all three axes: 1 keeps villager size, and 1.5 makes a 2-block-tall
        // villager body about 3 blocks tall.
        float s = entity.getEmeraldgerScale();
        pose.scale(s, s, s);
    }

    /**
     * Draws this skin's own green eyes (textures/entity/emeraldger_eyes.png)
     * as a glow.
     */
    private static class GreenEyesLayer extends EyesLayer<EmeraldgerEntity, VillagerModel<EmeraldgerEntity>> {
        /**
         * Built once as a static, and reused for every entity and frame. An eyes render type draws
         * emissive, so the eyes stay bright in darkness.
         */
        private static final RenderType EYES =
                RenderType.eyes(TheVillageFightsBack.id("textures/entity/emeraldger_eyes.png"));

        GreenEyesLayer(RenderLayerParent<EmeraldgerEntity, VillagerModel<EmeraldgerEntity>> parent) {
            super(parent);
        }

        @Override
        public RenderType renderType() {
            return EYES;
        }
    }
}
