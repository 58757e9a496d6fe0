// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EndermiteRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EndermiteModel;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class EndermiteRenderer extends MobRenderer<Endermite, EndermiteModel<Endermite>> {
    public EndermiteRenderer(EntityRendererProvider.Context ctx) { super(ctx, new EndermiteModel<>(ctx.bakeLayer(ModelLayers.ENDERMITE)), 0.3f); }
    @Override public ResourceLocation getTextureLocation(Endermite entity) { return ResourceLocation.withDefaultNamespace("textures/entity/endermite.png"); }
}
