// Stand-in for Minecraft's net.minecraft.client.renderer.entity.SheepRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SheepModel;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class SheepRenderer extends MobRenderer<Sheep, SheepModel<Sheep>> {
    /**
     * No wool layer is added, unlike the game's renderer.
     */
    public SheepRenderer(EntityRendererProvider.Context ctx) { super(ctx, new SheepModel<>(ctx.bakeLayer(ModelLayers.SHEEP)), 0.7f); }
    @Override public ResourceLocation getTextureLocation(Sheep entity) { return ResourceLocation.withDefaultNamespace("textures/entity/sheep/sheep.png"); }
}
