// Stand-in for Minecraft's net.minecraft.client.model.IronGolemModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.animal.IronGolem;
public class IronGolemModel<T extends IronGolem> extends HierarchicalModel<T> {
    private final ModelPart root;
    public IronGolemModel(ModelPart root) { this.root = root; }
    @Override public ModelPart root() { return root; }
    /**
     * Poses nothing here, unlike Minecraft.
     */
    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
