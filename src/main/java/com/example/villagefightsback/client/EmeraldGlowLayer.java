/*
 * Draws an animated emissive overlay on any living-entity model by cycling through eight glow
 * textures. The constructor turns baseName into the paths baseName_glow0 to baseName_glow7 and
 * builds one eyes RenderType for each. On each call, render picks one frame from the entity's tick
 * count and id. It then redraws the parent model into that frame's buffer at a fixed light level.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public class EmeraldGlowLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    /**
     * This is the number of glow textures expected per base name. It is also the length of the
     * frames array and the modulus of the frame cycle, so adding a frame needs a matching texture.
     */
    public static final int FRAMES = 8;
    /** Game-ticks each glow frame persists for (~0.15 s at 20 TPS). */
    private static final int FRAMETIME = 3;

    /**
     * Filled once in the constructor, so render only has to index into it.
     */
    private final RenderType[] frames = new RenderType[FRAMES];

    public EmeraldGlowLayer(RenderLayerParent<T, M> parent, String baseName) {
        super(parent);
        for (int i = 0; i < FRAMES; i++) {
            frames[i] = RenderType.eyes(
                    TheVillageFightsBack.id("textures/entity/" + baseName + "_glow" + i + ".png"));
        }
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       T entity, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // Invisible entities get no glow at all, so the overlay never shows where the body is
        // hidden.
        if (entity.isInvisible()) {
            return;
        }
        // Entity-offset phase so mobs don't pulse in sync.
        int frame = Math.floorMod((entity.tickCount + entity.getId() * 7) / FRAMETIME, FRAMES);
        // The frame index always lies in 0 to 7. For example, with tickCount 10 and id 3: (10 +
        // 21) / 3 = 10, and floorMod(10, 8) = 2. floorMod keeps the index non-negative even if the
        // sum turns negative. Each frame lasts three ticks, so a full cycle takes 24 ticks.
        VertexConsumer vc = buffer.getBuffer(frames[frame]);
        // Fixed light value and no overlay for an emissive look.
        this.getParentModel().renderToBuffer(poseStack, vc, 0xF00000, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
