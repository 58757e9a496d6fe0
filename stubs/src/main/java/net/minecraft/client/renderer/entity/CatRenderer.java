// Stand-in for Minecraft's net.minecraft.client.renderer.entity.CatRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.CatModel;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class CatRenderer extends MobRenderer<Cat, CatModel<Cat>> {
    /**
     * Fixed tabby, unlike the game's per-variant texture.
     */
    public CatRenderer(EntityRendererProvider.Context ctx) { super(ctx, new CatModel<>(ctx.bakeLayer(ModelLayers.CAT)), 0.4f); }
    @Override public ResourceLocation getTextureLocation(Cat entity) { return ResourceLocation.withDefaultNamespace("textures/entity/cat/tabby.png"); }
}
