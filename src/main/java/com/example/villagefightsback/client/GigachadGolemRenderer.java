package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Renders the Gigachad Golem as an iron golem with a gold overlay and the
 * Rocket Launcher in its right hand.
 */
public class GigachadGolemRenderer extends IronGolemRenderer {

    public GigachadGolemRenderer(EntityRendererProvider.Context ctx) {
        // Keeps the vanilla iron golem layers; the gold overlay and gun are added after them. Gun
        // offsets are in right_arm bone space and are applied before the 1.6 scale.
        super(ctx);
        // Gold skin overlay.
        this.addLayer(new GoldGolemLayer(this));
        // Only renders while the golem actually has a rocket launcher in its hand.
        this.addLayer(new HeldWeaponLayer<>(
                this,
                TheVillageFightsBack.id("rocket_launcher"),
                "right_arm",   // vanilla iron golem has a separate right_arm part
                -0.72f,
                1.55f,
                -0.3f,
                -90f, 0f, 0f,
                1.6f,        // scaled up for the golem
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                HeldWeaponLayer.Gate.HELD_GUN));
    }
}
