// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ChickenRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ChickenModel;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class ChickenRenderer extends MobRenderer<Chicken, ChickenModel<Chicken>> {
    public ChickenRenderer(EntityRendererProvider.Context ctx) { super(ctx, new ChickenModel<>(ctx.bakeLayer(ModelLayers.CHICKEN)), 0.3f); }
    @Override public ResourceLocation getTextureLocation(Chicken entity) { return ResourceLocation.withDefaultNamespace("textures/entity/chicken.png"); }
}
