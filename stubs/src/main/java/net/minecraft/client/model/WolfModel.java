// Stand-in for Minecraft's net.minecraft.client.model.WolfModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.animal.Wolf;
/**
 * setupAnim is empty here, whereas Minecraft's wolf model turns the head and moves the tail.
 */
public class WolfModel<T extends Wolf> extends AgeableListModel<T> {
    protected final ModelPart root;
    public WolfModel(ModelPart root) { this.root = root; }
    @Override protected Iterable<ModelPart> headParts() { return parts(root, "head"); }
    @Override protected Iterable<ModelPart> bodyParts() { return parts(root, "body", "upper_body", "right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg", "tail"); }
    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
