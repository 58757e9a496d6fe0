// Stand-in for Minecraft's net.minecraft.client.renderer.entity.WolfRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.WolfModel;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class WolfRenderer extends MobRenderer<Wolf, WolfModel<Wolf>> {
    public WolfRenderer(EntityRendererProvider.Context ctx) { super(ctx, new WolfModel<>(ctx.bakeLayer(ModelLayers.WOLF)), 0.5f); }
    /**
     * One texture for every wolf; the game picks it by variant and by tame or angry state.
     */
    @Override public ResourceLocation getTextureLocation(Wolf entity) { return ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf.png"); }
}
