// Stand-in for Minecraft's net.minecraft.client.renderer.entity.CowRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.CowModel;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class CowRenderer extends MobRenderer<Cow, CowModel<Cow>> {
    public CowRenderer(EntityRendererProvider.Context ctx) { super(ctx, new CowModel<>(ctx.bakeLayer(ModelLayers.COW)), 0.7f); }
    @Override public ResourceLocation getTextureLocation(Cow entity) { return ResourceLocation.withDefaultNamespace("textures/entity/cow/cow.png"); }
}
