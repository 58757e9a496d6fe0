// Stand-in for Minecraft's net.minecraft.client.model.PlayerModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * slim is ignored here, unlike Minecraft.
     */
    public PlayerModel(ModelPart root, boolean slim) { super(root, net.minecraft.client.renderer.RenderType::entityTranslucent); }
}
