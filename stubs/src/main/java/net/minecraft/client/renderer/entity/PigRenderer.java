// Stand-in for Minecraft's net.minecraft.client.renderer.entity.PigRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.PigModel;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

/**
 * No saddle layer, unlike the game.
 */
public class PigRenderer extends MobRenderer<Pig, PigModel<Pig>> {
    public PigRenderer(EntityRendererProvider.Context ctx) { super(ctx, new PigModel<>(ctx.bakeLayer(ModelLayers.PIG)), 0.7f); }
    @Override public ResourceLocation getTextureLocation(Pig entity) { return ResourceLocation.withDefaultNamespace("textures/entity/pig/pig.png"); }
}
