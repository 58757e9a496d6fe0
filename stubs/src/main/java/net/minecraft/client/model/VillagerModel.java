// Stand-in for Minecraft's net.minecraft.client.model.VillagerModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

/**
 * setupAnim poses nothing here; Minecraft's villager model turns the head and swings the legs.
 */
public class VillagerModel<T extends Entity> extends HierarchicalModel<T> implements HeadedModel {
    private final ModelPart root, head;
    public VillagerModel(ModelPart root) { this.root = root; this.head = root.getChild("head"); }


    @Override public ModelPart root() { return root; }
    @Override public ModelPart getHead() { return head; }
    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
