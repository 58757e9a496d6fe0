// Stand-in for Minecraft's net.minecraft.client.model.ChickenModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;
/**
 * Unlike Minecraft, this stub draws no beak or wattle, because the head group holds only the head.
 */
public class ChickenModel<T extends Entity> extends AgeableListModel<T> {
    protected final ModelPart root;
    public ChickenModel(ModelPart root) { this.root = root; }
    @Override protected Iterable<ModelPart> headParts() { return parts(root, "head"); }
    @Override protected Iterable<ModelPart> bodyParts() { return parts(root, "body", "right_leg", "left_leg", "right_wing", "left_wing"); }
    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
