// Stand-in for Minecraft's net.minecraft.client.model.VexModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Vex;
public class VexModel extends HierarchicalModel<Vex> implements ArmedModel {
    private final ModelPart root;
    public VexModel(ModelPart root) { this.root = root; }
    @Override public ModelPart root() { return root; }
    /**
     * Poses nothing here, unlike Minecraft.
     */
    @Override public void setupAnim(Vex entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
