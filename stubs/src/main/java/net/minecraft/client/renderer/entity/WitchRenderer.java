// Stand-in for Minecraft's net.minecraft.client.renderer.entity.WitchRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.WitchModel;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class WitchRenderer extends MobRenderer<Witch, WitchModel<Witch>> {
    /**
     * Adds no held-item layer, unlike the game's witch renderer.
     */
    public WitchRenderer(EntityRendererProvider.Context ctx) { super(ctx, new WitchModel<>(ctx.bakeLayer(ModelLayers.WITCH)), 0.5f); }
    @Override public ResourceLocation getTextureLocation(Witch entity) { return ResourceLocation.withDefaultNamespace("textures/entity/witch.png"); }
}
