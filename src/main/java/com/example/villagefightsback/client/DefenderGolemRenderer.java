/*
 * Renders a Defender Golem as a vanilla iron golem whose head mesh is replaced by
 * DefenderGolemHeadLayer's turret and glass shell. The constructor bakes the wall-defender model
 * layer and hands it to the head layer, and render hides the vanilla head only for the length of
 * the superclass pass.
 */
package com.example.villagefightsback.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * Vanilla iron-golem body with {@link DefenderGolemHeadLayer}'s turret shell.
 */
public class DefenderGolemRenderer extends IronGolemRenderer {

    /**
     * The superclass builds the body model, texture and its own layers; the head layer is added
     * after those.
     */
    public DefenderGolemRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Constructed without the emerald flag, so this golem's core uses the world light and no
        // tint.
        addLayer(new DefenderGolemHeadLayer(this,
                ctx.bakeLayer(TheVillageFightsBackClient.WALL_DEFENDER_LAYER),
                ctx.getBlockRenderDispatcher()));
    }

    /**
     * The shell replaces the head: hide the vanilla head for the superclass
     * pass and restore its visibility afterwards.
     */
    @Override
    public void render(IronGolem entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // The same part the head layer reads for its transform, so hiding it removes the mesh
        // while the turret still follows the head's pose.
        ModelPart head = this.getModel().root().getChild("head");
        boolean wasVisible = head.visible;
        head.visible = false;
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        // Restored after super.render because the model instance is reused for every golem this
        // renderer draws.
        head.visible = wasVisible;
    }
}
