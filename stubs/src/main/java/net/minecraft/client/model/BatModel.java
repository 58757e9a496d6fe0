// Stand-in for Minecraft's net.minecraft.client.model.BatModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.ambient.Bat;
public class BatModel extends HierarchicalModel<Bat> {
    private final ModelPart root;
    public BatModel(ModelPart root) { this.root = root; }
    @Override public ModelPart root() { return root; }
    /**
     * Poses nothing here, unlike Minecraft.
     */
    @Override public void setupAnim(Bat entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
