// Stand-in for Minecraft's net.minecraft.client.renderer.entity.WardenRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.WardenModel;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class WardenRenderer extends MobRenderer<Warden, WardenModel<Warden>> {
    /**
     * Adds none of the game's glowing spot, heart, tendril and bioluminescent layers.
     */
    public WardenRenderer(EntityRendererProvider.Context ctx) { super(ctx, new WardenModel<>(ctx.bakeLayer(ModelLayers.WARDEN)), 0.9f); }
    @Override public ResourceLocation getTextureLocation(Warden entity) { return ResourceLocation.withDefaultNamespace("textures/entity/warden/warden.png"); }
}
