// Stand-in for Minecraft's net.minecraft.client.model.IllagerModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.AbstractIllager;
/**
 * setupAnim poses nothing here, unlike Minecraft's illager model, which swings its limbs.
 */
public class IllagerModel<T extends AbstractIllager> extends HierarchicalModel<T> implements ArmedModel, HeadedModel {
    private final ModelPart root;
    public IllagerModel(ModelPart root) { this.root = root; }
    @Override public ModelPart root() { return root; }
    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
    @Override public ModelPart getHead() { return root.getChild("head"); }
}
