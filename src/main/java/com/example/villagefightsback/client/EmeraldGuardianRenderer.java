/*
 * Renders a guardian with an emerald skin. After the vanilla guardian setup it adds a fixed
 * emissive eyes layer and the animated EmeraldGlowLayer using the emerald_guardian glow frames.
 * Both draw over the base model, after any layers the parent constructor registers.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.GuardianModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.GuardianRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Guardian;

public class EmeraldGuardianRenderer extends GuardianRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_guardian.png");

    public EmeraldGuardianRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_guardian_eyes.png"));
        // GuardianModel takes no type argument, unlike the other models in this package, so the
        // layer's types are written as Guardian and GuardianModel.
        this.addLayer(new EyesLayer<Guardian, GuardianModel>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_guardian"));
    }

    @Override
    public ResourceLocation getTextureLocation(Guardian entity) {
        // Every guardian this renderer draws gets the emerald texture, whatever its state.
        return TEXTURE;
    }
}
