// Stand-in for Minecraft's net.minecraft.client.model.SheepFurModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.animal.Sheep;

public class SheepFurModel<T extends Sheep> extends QuadrupedModel<T> {
    public SheepFurModel(ModelPart root) { super(root); }
}
