// Stand-in for Minecraft's net.minecraft.client.renderer.entity.SkeletonRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SkeletonModel;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class SkeletonRenderer extends HumanoidMobRenderer<AbstractSkeleton, SkeletonModel<AbstractSkeleton>> {
    /**
     * No armour or held-bow layers are added, unlike the game's skeleton renderer.
     */
    public SkeletonRenderer(EntityRendererProvider.Context ctx) { super(ctx, new SkeletonModel<>(ctx.bakeLayer(ModelLayers.SKELETON)), 0.5f); }
    @Override public ResourceLocation getTextureLocation(AbstractSkeleton entity) { return ResourceLocation.withDefaultNamespace("textures/entity/skeleton/skeleton.png"); }
}
