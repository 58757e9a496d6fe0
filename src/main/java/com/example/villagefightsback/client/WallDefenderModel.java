/*
 * A turret model with a fixed base and a head on the same pivot that carries two gun arms.
 * setupAnim turns the head by the entity's yaw and pitch and shows the left gun only with the
 * Stage-4 visual. setupHeadAnim poses the same parts when no entity exists, so whichever of the
 * two runs last before drawing sets the pose.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.WallDefenderEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Wall defender turret: a base with a turning head carrying one gun arm,
 * two with the Stage-4 visual.
 */
public class WallDefenderModel extends HierarchicalModel<WallDefenderEntity> {
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart leftGun;

    public WallDefenderModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
        // Only the left gun is kept as a field because it is the one part whose visibility
        // changes. The right gun is always drawn.
        this.leftGun = head.getChild("left_gun");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Base and head share the pivot at y 18. The base fills 18 to 24 and the head 12 to 18, so
        // the head turns about the centre of the base's top.
        root.addOrReplaceChild("base", CubeListBuilder.create().texOffs(0, 16)
                .addBox(-4.0F, 0.0F, -4.0F, 8.0F, 6.0F, 8.0F), PartPose.offset(0.0F, 18.0F, 0.0F));
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-4.0F, -6.0F, -4.0F, 8.0F, 6.0F, 8.0F), PartPose.offset(0.0F, 18.0F, 0.0F));
        // Gun boxes run from z -9 to 1, so the barrels point forward. Offsets of ±4 at y -3 mount
        // them on the sides of the head at mid-height.
        head.addOrReplaceChild("right_gun", CubeListBuilder.create().texOffs(32, 0)
                .addBox(-2.0F, -1.0F, -9.0F, 2.0F, 2.0F, 10.0F), PartPose.offset(-4.0F, -3.0F, 0.0F));
        head.addOrReplaceChild("left_gun", CubeListBuilder.create().texOffs(32, 0).mirror()
                .addBox(0.0F, -1.0F, -9.0F, 2.0F, 2.0F, 10.0F), PartPose.offset(4.0F, -3.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(WallDefenderEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Yaw and pitch arrive in degrees, but ModelPart rotations are in radians.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        // Set every frame because one model instance draws every turret. A flag left from another
        // entity would otherwise carry over.
        leftGun.visible = entity.isStage4Visual();
    }

    /** Idle sweep of the head, for a turret drawn without an entity (the Defender Golem's head). */
    public void setupHeadAnim(float ageInTicks) {
        // Swings about ±0.6 rad, roughly ±34°, with a period of 2π/0.05, about 126 ticks.
        head.yRot = Mth.sin(ageInTicks * 0.05F) * 0.6F;
        head.xRot = 0.0F;
        // With no entity to ask about the Stage-4 visual, the second gun stays hidden.
        leftGun.visible = false;
    }
}
