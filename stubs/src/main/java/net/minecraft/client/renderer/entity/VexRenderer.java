// Stand-in for Minecraft's net.minecraft.client.renderer.entity.VexRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.VexModel;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

/**
 * No held-item layer, unlike the game.
 */
public class VexRenderer extends MobRenderer<Vex, VexModel> {
    public VexRenderer(EntityRendererProvider.Context ctx) { super(ctx, new VexModel(ctx.bakeLayer(ModelLayers.VEX)), 0.3f); }
    @Override public ResourceLocation getTextureLocation(Vex entity) { return ResourceLocation.withDefaultNamespace("textures/entity/illager/vex.png"); }
}
