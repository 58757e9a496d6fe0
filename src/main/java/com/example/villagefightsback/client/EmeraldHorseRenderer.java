/*
 * Renders Horse entities with an emerald skin on the vanilla horse model. The model is baked from
 * the standard horse layer. On top of the base model it adds two layers: emissive eyes, and the
 * animated glow drawn from the emerald_horse glow frames.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.HorseModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.AbstractHorseRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.Horse;

public class EmeraldHorseRenderer extends AbstractHorseRenderer<Horse, HorseModel<Horse>> {
    private static final ResourceLocation TEXTURE = TheVillageFightsBack.id("textures/entity/emerald_horse.png");
    public EmeraldHorseRenderer(EntityRendererProvider.Context ctx) {
        // The model is built here because this class extends AbstractHorseRenderer directly. The
        // 1.1 is the shadow radius passed to the parent.
        super(ctx, new HorseModel<>(ctx.bakeLayer(ModelLayers.HORSE)), 1.1f);
        RenderType eyes = RenderType.eyes(TheVillageFightsBack.id("textures/entity/emerald_horse_eyes.png"));
        // Type arguments are inferred from this renderer. The RenderType is captured once, not
        // rebuilt per draw.
        this.addLayer(new EyesLayer<>(this) { @Override public RenderType renderType() { return eyes; } });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_horse"));
    }
    @Override
    public ResourceLocation getTextureLocation(Horse horse) { return TEXTURE; }
}
