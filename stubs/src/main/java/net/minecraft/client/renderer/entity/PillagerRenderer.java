// Stand-in for Minecraft's net.minecraft.client.renderer.entity.PillagerRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class PillagerRenderer extends IllagerRenderer<Pillager> {
    /**
     * No held-item layer, so crossbows are not drawn as in the game.
     */
    public PillagerRenderer(EntityRendererProvider.Context ctx) { super(ctx, new IllagerModel<>(ctx.bakeLayer(ModelLayers.PILLAGER)), 0.5f); }
    @Override public ResourceLocation getTextureLocation(Pillager entity) { return ResourceLocation.withDefaultNamespace("textures/entity/illager/pillager.png"); }
}
