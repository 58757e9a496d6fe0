// Stand-in for Minecraft's net.minecraft.client.renderer.entity.PhantomRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.PhantomModel;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class PhantomRenderer extends MobRenderer<Phantom, PhantomModel<Phantom>> {
    /**
     * No eyes layer or size-based scaling, unlike the game's renderer.
     */
    public PhantomRenderer(EntityRendererProvider.Context ctx) { super(ctx, new PhantomModel<>(ctx.bakeLayer(ModelLayers.PHANTOM)), 0.75f); }
    @Override public ResourceLocation getTextureLocation(Phantom entity) { return ResourceLocation.withDefaultNamespace("textures/entity/phantom.png"); }
}
