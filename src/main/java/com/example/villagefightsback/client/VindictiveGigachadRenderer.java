package com.example.villagefightsback.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** Gigachad Golem renderer with the vines layer on top. */
public class VindictiveGigachadRenderer extends GigachadGolemRenderer {

    public VindictiveGigachadRenderer(EntityRendererProvider.Context ctx) {
        // The base renderer adds its layers first, so the vines draw after them, on top.
        super(ctx);
        addLayer(new VindictiveVinesLayer(this));
    }
}
