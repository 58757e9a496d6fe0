// Stand-in for Minecraft's net.minecraft.client.renderer.entity.IronGolemRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class IronGolemRenderer extends MobRenderer<IronGolem, IronGolemModel<IronGolem>> {
    /**
     * No crack or flower layers are added, which the game's renderer has.
     */
    public IronGolemRenderer(EntityRendererProvider.Context ctx) { super(ctx, new IronGolemModel<>(ctx.bakeLayer(ModelLayers.IRON_GOLEM)), 0.7f); }
    @Override public ResourceLocation getTextureLocation(IronGolem entity) { return ResourceLocation.withDefaultNamespace("textures/entity/iron_golem/iron_golem.png"); }
}
