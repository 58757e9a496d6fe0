package com.example.villagefightsback.client;

import com.example.villagefightsback.BrainNodeWardenEntity;
import com.example.villagefightsback.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.WardenModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders the village brain node block on the Warden's head.
 * <p>
 * Uses the parent-chain transform (bone → body → head) so the block follows the
 * Warden's pose, then flips Y/Z and offsets the scaled block onto the head.
 */
public class BrainNodeHeadLayer extends RenderLayer<BrainNodeWardenEntity, WardenModel<BrainNodeWardenEntity>> {

    /** Scale of the rendered brain node block. */
    private static final float SCALE = 0.7F;

    /** Offsets applied after scaling to place the block on the head. */
    private static final float DX = -0.5F;
    /**
     * With DX and DZ at -0.5, the unit block is centered on the head's X/Z axis. DY only nudges it
     * vertically.
     */
    private static final float DY = -0.15F;
    private static final float DZ = -0.5F;

    private final BlockRenderDispatcher blocks;

    public BrainNodeHeadLayer(
            RenderLayerParent<BrainNodeWardenEntity, WardenModel<BrainNodeWardenEntity>> parent,
            BlockRenderDispatcher blocks) {
        super(parent);
        this.blocks = blocks;
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int light, BrainNodeWardenEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float age,
                       float netHeadYaw, float headPitch) {

        // Always the default state, so block-state variants of the node never appear on the head.
        BlockState state = ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState();
        // These names must match the Warden model's part tree, because getChild throws on an
        // unknown name.
        ModelPart bone = this.getParentModel().root().getChild("bone");
        ModelPart body = bone.getChild("body");
        ModelPart head = body.getChild("head");

        pose.pushPose();
        // Follow the bone chain down to the head, then flip Y/Z and position the block.
        bone.translateAndRotate(pose);
        body.translateAndRotate(pose);
        head.translateAndRotate(pose);
        // Negative Y and Z flip model space into block space. Scaling before translating means the
        // offsets are in block units: DX -0.5 moves 0.35 model units.
        pose.scale(SCALE, -SCALE, -SCALE);
        pose.translate(DX, DY, DZ);
        // The entity's light is reused and no overlay is applied, so the block does not flash red
        // when the Warden is hurt.
        blocks.renderSingleBlock(state, pose, buffer, light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
