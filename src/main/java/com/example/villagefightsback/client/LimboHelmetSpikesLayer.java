/*
 * Adds three spikes to an entity's head when its head slot holds the Limbo helmet.
 * createSpikesLayer defines the small mesh, and the constructor bakes it from the registered layer
 * location. render draws it only for visible entities whose parent model has a head, placed with
 * that head's current transform.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.ModArmor;
import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/** Spikes on top of a worn Limbo helmet, following the parent model's head. */
public class LimboHelmetSpikesLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/limbo_helmet_spikes.png");

    private final ModelPart spikes;

    public LimboHelmetSpikesLayer(RenderLayerParent<T, M> parent, EntityModelSet models) {
        super(parent);
        // The LIMBO_HELMET_SPIKES layer must be registered with createSpikesLayer's definition, or
        // the "spikes" child cannot be found when the layer is built.
        this.spikes = models.bakeLayer(TheVillageFightsBackClient.LIMBO_HELMET_SPIKES).getChild("spikes");
    }

    public static LayerDefinition createSpikesLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Three 1x1 pillars stand at x -3, 0 and 3 in head space. The middle one is 4 high from y
        // -13 and the side ones are 3 high from y -12, so all of them end at y -9.
        mesh.getRoot().addOrReplaceChild("spikes", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.5F, -12.0F, -0.5F, 1.0F, 3.0F, 1.0F)
                .texOffs(4, 0).addBox(-0.5F, -13.0F, -0.5F, 1.0F, 4.0F, 1.0F)
                .texOffs(8, 0).addBox(2.5F, -12.0F, -0.5F, 1.0F, 3.0F, 1.0F), PartPose.ZERO);
        // The texture is 16x16, and offsets 0, 4 and 8 give each spike its own strip.
        return LayerDefinition.create(mesh, 16, 16);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int light, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // Invisible wearers show no spikes, matching how the worn armour itself is hidden.
        if (entity.isInvisible()) return;
        if (entity.getItemBySlot(EquipmentSlot.HEAD).getItem() != ModArmor.LIMBO_HELMET.get()) return;
        // Only a model with a head can carry the spikes. Parent models without one draw nothing,
        // with no error.
        if (!(getParentModel() instanceof HeadedModel headed)) return;
        // push and pop keep the head transform from carrying into later layers.
        pose.pushPose();
        headed.getHead().translateAndRotate(pose);
        // Cutout, no-cull rendering leaves transparent texels as holes and draws back faces, so
        // the thin spikes look solid from every side.
        spikes.render(pose, buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
