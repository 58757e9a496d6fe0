// Stand-in for Minecraft's net.minecraft.client.renderer.entity.HorseRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HorseModel;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class HorseRenderer extends AbstractHorseRenderer<Horse, HorseModel<Horse>> {
    public HorseRenderer(EntityRendererProvider.Context ctx) { super(ctx, new HorseModel<>(ctx.bakeLayer(ModelLayers.HORSE)), 1.1f); }
    /**
     * Always white here; the game picks the coat by variant and adds markings.
     */
    @Override public ResourceLocation getTextureLocation(Horse entity) { return ResourceLocation.withDefaultNamespace("textures/entity/horse/horse_white.png"); }
}
