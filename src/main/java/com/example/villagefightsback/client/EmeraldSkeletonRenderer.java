/*
 * Renders skeletons with an emerald skin, keeping the vanilla skeleton model and its setup. An
 * emissive eyes layer and the animated emerald_skeleton glow layer are stacked after the parent's
 * layers.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

public class EmeraldSkeletonRenderer extends SkeletonRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_skeleton.png");

    public EmeraldSkeletonRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_skeleton_eyes.png"));
        // EyesLayer's types are inferred from this renderer rather than written out.
        this.addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_skeleton"));
    }

    @Override
    public ResourceLocation getTextureLocation(AbstractSkeleton entity) {
        // Because the parameter is AbstractSkeleton, every skeleton drawn through this renderer
        // gets the emerald skin.
        return TEXTURE;
    }
}
