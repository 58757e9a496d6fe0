// Stand-in for Minecraft's net.minecraft.client.renderer.entity.SalmonRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SalmonModel;
import net.minecraft.world.entity.animal.Salmon;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class SalmonRenderer extends MobRenderer<Salmon, SalmonModel<Salmon>> {
    /**
     * No swimming wiggle in setupRotations, which the game's renderer adds.
     */
    public SalmonRenderer(EntityRendererProvider.Context ctx) { super(ctx, new SalmonModel<>(ctx.bakeLayer(ModelLayers.SALMON)), 0.4f); }
    @Override public ResourceLocation getTextureLocation(Salmon entity) { return ResourceLocation.withDefaultNamespace("textures/entity/fish/salmon.png"); }
}
