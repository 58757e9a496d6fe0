package com.example.villagefightsback.client;

import com.example.villagefightsback.BulletEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;

/** Bullets have no model: their particle trail (see BulletEntity) is what shows them. */
public class BulletRenderer extends NoopRenderer<BulletEntity> {
    /**
     * NoopRenderer draws nothing, but the entity type still needs a renderer.
     */
    public BulletRenderer(EntityRendererProvider.Context ctx) { super(ctx); }
}
