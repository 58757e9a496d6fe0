// Stand-in for Minecraft's net.minecraft.client.model.RavagerModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Ravager;
public class RavagerModel extends HierarchicalModel<Ravager> {
    private final ModelPart root;
    public RavagerModel(ModelPart root) { this.root = root; }
    @Override public ModelPart root() { return root; }
    /**
     * Poses nothing here, unlike Minecraft.
     */
    @Override public void setupAnim(Ravager entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
