// Stand-in for Minecraft's net.minecraft.client.renderer.entity.BatRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.BatModel;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class BatRenderer extends MobRenderer<Bat, BatModel> {
    public BatRenderer(EntityRendererProvider.Context ctx) { super(ctx, new BatModel(ctx.bakeLayer(ModelLayers.BAT)), 0.25f); }
    @Override public ResourceLocation getTextureLocation(Bat entity) { return ResourceLocation.withDefaultNamespace("textures/entity/bat.png"); }
}
