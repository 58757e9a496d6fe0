// Stand-in for Minecraft's net.minecraft.client.model.ZombieModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Zombie;

public class ZombieModel<T extends Zombie> extends AbstractZombieModel<T> {

    public ZombieModel(ModelPart root) { super(root); }
}
