/*
 * Draws a Defender Golem's head as a turret model wrapped in a protecting-glass block, both
 * attached to the iron golem model's head part. Each render call moves into the head part's space,
 * draws the turret core with its own offset and scale, then draws the glass block with a flipped,
 * scaled transform. Three push/pop pairs keep each transform local, so the next layer sees the
 * pose stack as it was. An emerald flag chosen at construction switches the core to full-bright
 * light and a green tint.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * The Defender Golem's head: a wall-defender turret inside a
 * protecting-glass shell, attached to the golem's head part.
 */
public class DefenderGolemHeadLayer extends RenderLayer<IronGolem, IronGolemModel<IronGolem>> {

    /**
     * Texture for the turret core's model.
     */
    private static final ResourceLocation WALL_DEFENDER_TEX =
            TheVillageFightsBack.id("textures/entity/wall_defender.png");

    // Glass shell size and offset.
    private static final float GLASS_SCALE = 0.78f;

    /**
     * Offsets are applied after the glass scale, in unscaled block units: the block spans 0 to 1
     * on X, so -0.5 centres it, and after scaling by 0.78 its X runs from -0.39 to 0.39.
     */
    private static final float GLASS_DX = -0.5f;
    private static final float GLASS_DY = 0.04f;
    private static final float GLASS_DZ = -0.54f;

    // Turret size and offset inside the shell.
    private static final float CORE_SCALE = 1.15f;
    /**
     * Applied before the core's scale, so these offsets are in head-part units, not turret units.
     */
    private static final float CORE_DY = -0.42f;
    private static final float CORE_DZ = 0.03f;

    /**
     * Built once from the baked root part and reused each frame; setupHeadAnim changes its pose
     * before every draw.
     */
    private final WallDefenderModel core;
    private final BlockRenderDispatcher blocks;
    /**
     * Fixed for the layer's lifetime: true gives full-bright light and a green tint on the core,
     * false gives the world light and no tint.
     */
    private final boolean emerald;

    public DefenderGolemHeadLayer(RenderLayerParent<IronGolem, IronGolemModel<IronGolem>> parent,
                                  ModelPart wallDefenderRoot, BlockRenderDispatcher blocks) {
        // Plain golems use the non-emerald look.
        this(parent, wallDefenderRoot, blocks, false);
    }

    public DefenderGolemHeadLayer(RenderLayerParent<IronGolem, IronGolemModel<IronGolem>> parent,
                                  ModelPart wallDefenderRoot, BlockRenderDispatcher blocks,
                                  boolean emerald) {
        super(parent);
        // Wraps the root part passed in by the caller, so the renderer decides which baked layer
        // the core uses.
        this.core = new WallDefenderModel(wallDefenderRoot);
        this.blocks = blocks;
        this.emerald = emerald;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, IronGolem golem,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // Invisible golems get neither the core nor the shell, because the early return happens
        // before any push.
        if (golem.isInvisible()) {
            return;
        }
        // The golem model's top-level head part; this layer follows its yaw and pitch.
        ModelPart head = getParentModel().root().getChild("head");

        // Outer push, balanced by the pop at the end, so the head transform does not leak to later
        // layers.
        poseStack.pushPose();
        // Puts later draws in head-part space, so the turret and shell move and turn with the
        // head.
        head.translateAndRotate(poseStack);

        // Turret core; the emerald variant is drawn full-bright with a green tint.
        poseStack.pushPose();
        // Translating before scaling keeps CORE_DY and CORE_DZ in head units, so changing
        // CORE_SCALE does not move the core.
        poseStack.translate(0, CORE_DY, CORE_DZ);
        poseStack.scale(CORE_SCALE, CORE_SCALE, CORE_SCALE);
        // Uses ageInTicks, so the core's animation keeps running whether or not the golem moves.
        core.setupHeadAnim(ageInTicks);
        VertexConsumer coreBuf = buffer.getBuffer(core.renderType(WALL_DEFENDER_TEX));
        // Full-bright keeps the emerald core lit in the dark; otherwise it takes the light value
        // at the golem.
        int coreLight = emerald ? LightTexture.FULL_BRIGHT : packedLight;
        // The last argument is an ARGB colour: the emerald case applies the green tint, and
        // 0xFFFFFFFF leaves the texture as drawn.
        core.renderToBuffer(poseStack, coreBuf, coreLight, OverlayTexture.NO_OVERLAY,
                emerald ? 0xFF6BFF85 : 0xFFFFFFFF);
        // Removes the core's offset and scale before the shell transform is built from the bare
        // head space.
        poseStack.popPose();

        // Glass shell, flipped on Y and Z to match the head part's orientation.
        poseStack.pushPose();
        // Scaling before translating means the GLASS_D offsets are in scaled units, and the
        // negative Y and Z scales also flip the offsets on those axes.
        poseStack.scale(GLASS_SCALE, -GLASS_SCALE, -GLASS_SCALE);
        poseStack.translate(GLASS_DX, GLASS_DY, GLASS_DZ);
        // Draws the block model of the protecting-glass block's default state with the golem's
        // light value, so the shell is never full-bright, even in the emerald variant.
        blocks.renderSingleBlock(ModBlocks.PROTECTING_GLASS.get().defaultBlockState(),
                poseStack, buffer, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();

        // Pops the head-space push made before the core.
        poseStack.popPose();
    }
}
