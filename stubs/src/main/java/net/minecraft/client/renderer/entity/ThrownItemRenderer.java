// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ThrownItemRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ItemSupplier;

public class ThrownItemRenderer<T extends Entity & ItemSupplier> extends EntityRenderer<T> {
    /**
     * Scale and fullBright are ignored and nothing is drawn, whereas the game renders the supplied
     * item.
     */
    public ThrownItemRenderer(EntityRendererProvider.Context ctx, float scale, boolean fullBright) { super(ctx); }
    public ThrownItemRenderer(EntityRendererProvider.Context ctx) { this(ctx, 1f, false); }
    @Override public ResourceLocation getTextureLocation(T entity) { return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png"); }
}
