/*
 * Draws Wall Defender mobs with a model baked from a client layer. It picks one of two textures
 * for each entity on every texture lookup.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.WallDefenderEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class WallDefenderRenderer extends MobRenderer<WallDefenderEntity, WallDefenderModel> {
    private static final ResourceLocation TEXTURE = TheVillageFightsBack.id("textures/entity/wall_defender.png");
    private static final ResourceLocation TEXTURE_STAGE4 = TheVillageFightsBack.id("textures/entity/wall_defender_stage4.png");

    public WallDefenderRenderer(EntityRendererProvider.Context ctx) {
        // 0.3f is the shadow radius passed to MobRenderer.
        super(ctx, new WallDefenderModel(ctx.bakeLayer(TheVillageFightsBackClient.WALL_DEFENDER_LAYER)), 0.3f);
    }

    /**
     * The texture is chosen per entity, so one renderer serves both the regular and the Stage 4
     * visual.
     */
    @Override
    public ResourceLocation getTextureLocation(WallDefenderEntity entity) {
        // Golems with the Stage-4 visual use the Stage-4 texture.
        return entity.isStage4Visual() ? TEXTURE_STAGE4 : TEXTURE;
    }
}
