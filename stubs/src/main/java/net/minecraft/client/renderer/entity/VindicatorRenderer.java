// Stand-in for Minecraft's net.minecraft.client.renderer.entity.VindicatorRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class VindicatorRenderer extends IllagerRenderer<Vindicator> {
    /**
     * Adds no held-item layer, unlike the game's vindicator renderer.
     */
    public VindicatorRenderer(EntityRendererProvider.Context ctx) { super(ctx, new IllagerModel<>(ctx.bakeLayer(ModelLayers.VINDICATOR)), 0.5f); }
    @Override public ResourceLocation getTextureLocation(Vindicator entity) { return ResourceLocation.withDefaultNamespace("textures/entity/illager/vindicator.png"); }
}
