// Stand-in for Minecraft's net.minecraft.client.renderer.entity.GuardianRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.GuardianModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

/**
 * The beam the game's renderer draws toward a guardian's target is not drawn here.
 */
public class GuardianRenderer extends MobRenderer<Guardian, GuardianModel> {
    public GuardianRenderer(EntityRendererProvider.Context ctx) { this(ctx, 0.5f, ModelLayers.GUARDIAN); }
    protected GuardianRenderer(EntityRendererProvider.Context ctx, float shadow, ModelLayerLocation layer) { super(ctx, new GuardianModel(ctx.bakeLayer(layer)), shadow); }
    @Override public ResourceLocation getTextureLocation(Guardian entity) { return ResourceLocation.withDefaultNamespace("textures/entity/guardian.png"); }
}
