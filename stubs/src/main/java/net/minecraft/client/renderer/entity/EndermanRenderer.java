// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EndermanRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EndermanModel;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

/**
 * The game's eyes and carried-block layers are not added.
 */
public class EndermanRenderer extends MobRenderer<EnderMan, EndermanModel<EnderMan>> {
    public EndermanRenderer(EntityRendererProvider.Context ctx) { super(ctx, new EndermanModel<>(ctx.bakeLayer(ModelLayers.ENDERMAN)), 0.5f); }
    @Override public ResourceLocation getTextureLocation(EnderMan entity) { return ResourceLocation.withDefaultNamespace("textures/entity/enderman/enderman.png"); }
}
