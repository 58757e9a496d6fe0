package com.example.villagefightsback.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws a glow texture fullbright over the entity's model. EyesLayer supplies the fullbright EYES render type. */
public class LimboGlowLayer<T extends Entity, M extends EntityModel<T>> extends EyesLayer<T, M> {

    private final RenderType renderType;

    public LimboGlowLayer(RenderLayerParent<T, M> parent, ResourceLocation glowTexture) {
        super(parent);
        // Built once per layer, not per frame. Each renderer passes in its own glow texture.
        this.renderType = RenderType.eyes(glowTexture);
    }

    @Override
    public RenderType renderType() {
        return renderType;
    }
}
