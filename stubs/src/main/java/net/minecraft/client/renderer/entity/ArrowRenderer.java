// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ArrowRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * Draws no arrow, unlike the game's renderer.
 */
public abstract class ArrowRenderer<T extends AbstractArrow> extends EntityRenderer<T> {
    public ArrowRenderer(EntityRendererProvider.Context ctx) { super(ctx); }
}
