/*
 * Renders zombies with an emerald skin on the vanilla zombie model. Two extra layers are added
 * after the parent's own: fixed emissive eyes, and the animated EmeraldGlowLayer cycling the
 * emerald_zombie glow frames.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

public class EmeraldZombieRenderer extends ZombieRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_zombie.png");

    public EmeraldZombieRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Built once per renderer instance. The anonymous layer returns this same object every
        // frame.
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_zombie_eyes.png"));
        this.addLayer(new EyesLayer<Zombie, ZombieModel<Zombie>>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_zombie"));
    }

    @Override
    public ResourceLocation getTextureLocation(Zombie entity) {
        // The emerald skin replaces the vanilla texture for every zombie this renderer draws,
        // whatever its state.
        return TEXTURE;
    }
}
