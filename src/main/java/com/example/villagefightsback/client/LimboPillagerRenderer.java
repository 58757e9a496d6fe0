package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.PillagerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Pillager;

/** The Limbo Pillager: its own texture, a glow layer and double render size. */
public class LimboPillagerRenderer extends PillagerRenderer {

    private static final ResourceLocation TEXTURE =
            TheVillageFightsBack.id("textures/entity/limbo_pillager.png");
    private static final ResourceLocation GLOW =
            TheVillageFightsBack.id("textures/entity/limbo_pillager_glow.png");

    public LimboPillagerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // A larger shadow to match the doubled model.
        this.shadowRadius = 1.4F;
        // The fullbright glow texture is drawn over the base texture.
        this.addLayer(new LimboGlowLayer<>(this, GLOW));
    }

    @Override
    public ResourceLocation getTextureLocation(Pillager entity) {
        return TEXTURE;
    }

    /** Doubles the render scale on the client only; the hitbox is not touched here. */
    @Override
    protected void scale(Pillager entity, PoseStack pose, float partialTick) {
        // Vanilla scaling is applied first, then doubled on top of it.
        super.scale(entity, pose, partialTick);
        pose.scale(2.0F, 2.0F, 2.0F);
    }
}
