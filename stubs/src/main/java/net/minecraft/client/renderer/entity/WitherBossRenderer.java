// Stand-in for Minecraft's net.minecraft.client.renderer.entity.WitherBossRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.WitherBossModel;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class WitherBossRenderer extends MobRenderer<WitherBoss, WitherBossModel<WitherBoss>> {
    public WitherBossRenderer(EntityRendererProvider.Context ctx) { super(ctx, new WitherBossModel<>(ctx.bakeLayer(ModelLayers.WITHER)), 1.0f); }
    /**
     * Always the normal texture; the game switches to the invulnerable texture while the wither's
     * invulnerable ticks run.
     */
    @Override public ResourceLocation getTextureLocation(WitherBoss entity) { return ResourceLocation.withDefaultNamespace("textures/entity/wither/wither.png"); }
}
