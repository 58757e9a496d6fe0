/*
 * Renders the brain-node entity with the vanilla warden model and a mod texture, adding a head
 * layer and enlarging the unleashed subtype. Each frame, render hides the warden's own head part,
 * lets the superclass draw the body and layers, then puts the visibility flag back. The body and
 * the head layer therefore share the same model pose, while the vanilla head mesh is left out.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.BrainNodeWardenEntity;
import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.UnleashedBrainNodeEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.WardenModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the Brain Node as a Warden whose head is hidden and replaced by
 * {@link BrainNodeHeadLayer}.
 */
public class BrainNodeWardenRenderer extends MobRenderer<BrainNodeWardenEntity, WardenModel<BrainNodeWardenEntity>> {

    /**
     * One texture for every brain-node entity, whatever its subtype or state.
     */
    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/brain_node_warden/warden.png");

    // Size multiplier for the unleashed form.
    static final float BOSS_SCALE = 1.5f;

    /**
     * Bakes the vanilla warden layer, so the mod reuses the warden geometry and animation as they
     * are.
     */
    public BrainNodeWardenRenderer(EntityRendererProvider.Context ctx) {
        // The third argument, 0.9, is the shadow radius under the entity.
        super(ctx, new WardenModel<>(ctx.bakeLayer(ModelLayers.WARDEN)), 0.9f);

        // The head layer is added in the constructor, so it is drawn during every super.render
        // pass after the body.
        addLayer(new BrainNodeHeadLayer(this, ctx.getBlockRenderDispatcher()));
    }

    @Override
    public ResourceLocation getTextureLocation(BrainNodeWardenEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(BrainNodeWardenEntity entity, PoseStack poseStack, float partialTicks) {
        // Only the unleashed subtype is enlarged; every other brain node keeps the model's normal
        // size.
        if (entity instanceof UnleashedBrainNodeEntity) {
            // Uniform scale on all three axes, so a part one block tall draws 1.5 blocks tall.
            poseStack.scale(BOSS_SCALE, BOSS_SCALE, BOSS_SCALE);
        }
    }

    @Override
    public void render(BrainNodeWardenEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Hide the default warden head for this pass, then restore its visibility.
        ModelPart head = getModel().root().getChild("bone").getChild("body").getChild("head");
        // Keeps the current flag so the model is left as it was found, since this renderer reuses
        // one model instance for every entity it draws.
        boolean previous = head.visible;
        // Hiding a part only skips drawing its mesh; its pose can still be read, so layers can
        // still attach to it.
        head.visible = false;
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        // Must run after super.render, or the head would stay hidden on later frames for every
        // brain node.
        head.visible = previous;
    }
}
