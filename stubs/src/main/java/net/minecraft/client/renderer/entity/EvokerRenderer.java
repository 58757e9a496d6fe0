// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EvokerRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class EvokerRenderer<T extends SpellcasterIllager> extends IllagerRenderer<T> {
    /**
     * No held-item layer is added, unlike the game's evoker renderer.
     */
    public EvokerRenderer(EntityRendererProvider.Context ctx) { super(ctx, new IllagerModel<>(ctx.bakeLayer(ModelLayers.EVOKER)), 0.5f); }
    @Override public ResourceLocation getTextureLocation(T entity) { return ResourceLocation.withDefaultNamespace("textures/entity/illager/evoker.png"); }
}
