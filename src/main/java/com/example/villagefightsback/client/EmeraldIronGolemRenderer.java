/*
 * Renders iron golems with the emerald iron golem skin. After the vanilla golem setup it adds an
 * emissive eyes layer and the animated glow. Both asset names, emerald_iron_golem_eyes and
 * emerald_iron_golem, are also loaded by EmeraldGigachadGolemRenderer, so editing those textures
 * changes both golems.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

public class EmeraldIronGolemRenderer extends IronGolemRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_iron_golem.png");

    public EmeraldIronGolemRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        RenderType eyes = RenderType.eyes(
                TheVillageFightsBack.id("textures/entity/emerald_iron_golem_eyes.png"));
        this.addLayer(new EyesLayer<IronGolem, IronGolemModel<IronGolem>>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_iron_golem"));
    }

    @Override
    public ResourceLocation getTextureLocation(IronGolem entity) {
        // Every golem drawn here gets the emerald skin, whatever its state.
        return TEXTURE;
    }
}
