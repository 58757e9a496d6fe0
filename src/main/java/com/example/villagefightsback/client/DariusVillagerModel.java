/*
 * Defines the mesh for General Darius: a villager head with nose and hat, a body with a long robe
 * over it, and free humanoid arms and legs. It keeps the part names HumanoidModel looks up, so the
 * base class animates it and armour and held-item layers attach to the same parts. createBodyLayer
 * supplies the definition that the constructor's root is baked from.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.GeneralDariusEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * General Darius: a villager body (tall head with nose, robe) on humanoid parts,
 * with free arms so he can hold a weapon and wear armour.
 */
public class DariusVillagerModel extends HumanoidModel<GeneralDariusEntity> {

    public DariusVillagerModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The head is 10 tall, against a player's 8, to give the villager shape. The tall head
        // also lifts the head top two units above a player's.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F), PartPose.ZERO);
        // The nose is a child of the head, so it turns with it. A box starting at z -6 puts it 2
        // units in front of the face at z -4.
        head.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(24, 0)
                .addBox(-1.0F, -1.0F, -6.0F, 2.0F, 4.0F, 2.0F), PartPose.offset(0.0F, -2.0F, 0.0F));
        // HumanoidModel needs a "hat" part. Inflating it by 0.51 draws it just outside the head so
        // the two surfaces do not fight.
        root.addOrReplaceChild("hat", CubeListBuilder.create().texOffs(32, 0)
                .addBox(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F, new CubeDeformation(0.51F)), PartPose.ZERO);
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 20)
                .addBox(-4.0F, 0.0F, -3.0F, 8.0F, 12.0F, 6.0F), PartPose.ZERO);
        // The robe is 20 tall against the body's 12, so it hangs past the hips over the legs. The
        // 0.5 inflation keeps it off the body's surfaces.
        body.addOrReplaceChild("jacket", CubeListBuilder.create().texOffs(0, 38)
                .addBox(-4.0F, 0.0F, -3.0F, 8.0F, 20.0F, 6.0F, new CubeDeformation(0.5F)), PartPose.ZERO);
        // These are two separate arms rather than a villager's folded ones, so HumanoidModel can
        // swing them and draw a held weapon. The left arm mirrors the same texture.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(44, 22)
                .addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(-5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(44, 22).mirror()
                .addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 22)
                .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(-2.0F, 12.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 22).mirror()
                .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(2.0F, 12.0F, 0.0F));
        // Texture size 64x64 must match the entity texture, or every texOffs above maps to the
        // wrong texels.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
