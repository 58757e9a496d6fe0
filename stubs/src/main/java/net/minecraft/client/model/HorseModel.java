// Stand-in for Minecraft's net.minecraft.client.model.HorseModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
public class HorseModel<T extends AbstractHorse> extends AgeableListModel<T> {
    protected final ModelPart root;
    public HorseModel(ModelPart root) { this.root = root; }
    @Override protected Iterable<ModelPart> headParts() { return parts(root, "head"); }
    @Override protected Iterable<ModelPart> bodyParts() { return parts(root, "body", "right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"); }
    /**
     * Leaves all parts unposed, unlike Minecraft.
     */
    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
