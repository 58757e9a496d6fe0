// Stand-in for Minecraft's net.minecraft.client.model.SkeletonModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Mob;

public class SkeletonModel<T extends Mob> extends HumanoidModel<T> {

    public SkeletonModel(ModelPart root) { super(root); }
}
