/*
 * Draws the emerald creeper with the vanilla creeper model and animation, replacing the body
 * texture and adding a full-bright eyes layer and an emerald glow layer.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Creeper;

/** Vanilla creeper model & animation with the Emerald-Virus texture. */
public class EmeraldCreeperRenderer extends CreeperRenderer {

    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/emerald_creeper.png");

    /**
     * Layers added after the superclass constructor draw after its own layers, in the order added:
     * eyes, then glow.
     */
    public EmeraldCreeperRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Created once per renderer; the eyes render type draws at full brightness whatever the
        // creeper's light.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_creeper_eyes.png"));
        // Anonymous EyesLayer that only returns the render type built above.
        addLayer(new EyesLayer<Creeper, CreeperModel<Creeper>>(this) {
            @Override public RenderType renderType() { return eyes; }
        });
        // Name argument matches the stem of the creeper texture files.
        addLayer(new EmeraldGlowLayer<>(this, "emerald_creeper"));
    }

    @Override
    public ResourceLocation getTextureLocation(Creeper entity) {
        return TEXTURE;
    }
}
