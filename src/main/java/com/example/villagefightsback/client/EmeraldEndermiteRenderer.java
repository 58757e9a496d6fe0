/*
 * Renders EmeraldEndermite using the vanilla endermite model, with an emerald skin. After the
 * model is set up, an emissive eyes layer and the animated glow layer are added on top. The glow
 * layer loads the textures emerald_endermite_glow0 to emerald_endermite_glow7.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.EmeraldEndermite;
import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.EndermiteModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class EmeraldEndermiteRenderer extends MobRenderer<EmeraldEndermite, EndermiteModel<EmeraldEndermite>> {
    private static final ResourceLocation TEXTURE = TheVillageFightsBack.id("textures/entity/emerald_endermite.png");
    public EmeraldEndermiteRenderer(EntityRendererProvider.Context ctx) {
        // The model is baked from the standard endermite layer here because this class extends
        // MobRenderer directly. The 0.3 is the shadow radius handed to the parent.
        super(ctx, new EndermiteModel<>(ctx.bakeLayer(ModelLayers.ENDERMITE)), 0.3f);
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_endermite_eyes.png"));
        // The diamond on EyesLayer lets Java infer the entity and model types from this renderer.
        this.addLayer(new EyesLayer<>(this) {
            @Override public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_endermite"));
    }
    /**
     * Every endermite gets this one texture.
     */
    @Override public ResourceLocation getTextureLocation(EmeraldEndermite e) { return TEXTURE; }
}
