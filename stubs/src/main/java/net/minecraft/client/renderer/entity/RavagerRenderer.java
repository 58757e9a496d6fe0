// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RavagerRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.RavagerModel;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class RavagerRenderer extends MobRenderer<Ravager, RavagerModel> {
    public RavagerRenderer(EntityRendererProvider.Context ctx) { super(ctx, new RavagerModel(ctx.bakeLayer(ModelLayers.RAVAGER)), 1.1f); }
    @Override public ResourceLocation getTextureLocation(Ravager entity) { return ResourceLocation.withDefaultNamespace("textures/entity/illager/ravager.png"); }
}
