/*
 * Draws the emerald elder guardian with the vanilla elder guardian model and animation, swapping
 * in its own body texture and adding a full-bright eyes layer and an emerald glow layer. Its type
 * parameters are Guardian, because the elder renderer it extends is itself a guardian renderer.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.GuardianModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ElderGuardianRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Guardian;

/**
 * Vanilla elder guardian model & animation with the Emerald-Virus texture
 * and glowing eyes.
 */
public class EmeraldElderGuardianRenderer extends ElderGuardianRenderer {

    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/emerald_elder_guardian.png");

    /**
     * The superclass sets up the elder guardian's model and scale; the layers added here draw
     * after it in the order added.
     */
    public EmeraldElderGuardianRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Built once per renderer; RenderType.eyes draws the texture at full brightness in any
        // light.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_elder_guardian_eyes.png"));
        // Anonymous EyesLayer that only returns the render type built above.
        addLayer(new EyesLayer<Guardian, GuardianModel>(this) {
            @Override public RenderType renderType() { return eyes; }
        });
        // Name argument matches the stem of this entity's texture files.
        addLayer(new EmeraldGlowLayer<>(this, "emerald_elder_guardian"));
    }

    @Override
    public ResourceLocation getTextureLocation(Guardian entity) {
        return TEXTURE;
    }
}
