// Stand-in for Minecraft's net.minecraft.client.renderer.entity.CreeperRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

/**
 * No power layer or swell scaling, unlike the game.
 */
public class CreeperRenderer extends MobRenderer<Creeper, CreeperModel<Creeper>> {
    public CreeperRenderer(EntityRendererProvider.Context ctx) { super(ctx, new CreeperModel<>(ctx.bakeLayer(ModelLayers.CREEPER)), 0.5f); }
    @Override public ResourceLocation getTextureLocation(Creeper entity) { return ResourceLocation.withDefaultNamespace("textures/entity/creeper/creeper.png"); }
}
