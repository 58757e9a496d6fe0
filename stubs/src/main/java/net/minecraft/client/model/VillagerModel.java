// Stand-in for Minecraft's net.minecraft.client.model.VillagerModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends HierarchicalModel<T> implements HeadedModel {
    private final ModelPart root, head;
    public VillagerModel(ModelPart root) { this.root = root; this.head = root.getChild("head"); }

    public static MeshDefinition createBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4f, -10f, -4f, 8f, 10f, 8f), PartPose.ZERO);
        PartDefinition hat = head.addOrReplaceChild("hat", CubeListBuilder.create().addBox(-4f, -10f, -4f, 8f, 10f, 8f, new CubeDeformation(0.51f)), PartPose.ZERO);
        hat.addOrReplaceChild("hat_rim", CubeListBuilder.create().addBox(-8f, -8f, -6f, 16f, 16f, 1f), PartPose.rotation(-(float) Math.PI / 2f, 0f, 0f));
        head.addOrReplaceChild("nose", CubeListBuilder.create().addBox(-1f, -1f, -6f, 2f, 4f, 2f), PartPose.offset(0f, -2f, 0f));
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-4f, 0f, -3f, 8f, 12f, 6f), PartPose.ZERO);
        body.addOrReplaceChild("jacket", CubeListBuilder.create().addBox(-4f, 0f, -3f, 8f, 20f, 6f, new CubeDeformation(0.5f)), PartPose.ZERO);
        root.addOrReplaceChild("arms", CubeListBuilder.create().addBox(-4f, 2f, -2f, 8f, 4f, 4f), PartPose.offsetAndRotation(0f, 3f, -1f, -0.75f, 0f, 0f));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().addBox(-2f, 0f, -2f, 4f, 12f, 4f), PartPose.offset(-2f, 12f, 0f));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().mirror().addBox(-2f, 0f, -2f, 4f, 12f, 4f), PartPose.offset(2f, 12f, 0f));
        return mesh;
    }

    @Override public ModelPart root() { return root; }
    @Override public ModelPart getHead() { return head; }
    public void hatVisible(boolean v) { head.getChild("hat").visible = v; }
    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
