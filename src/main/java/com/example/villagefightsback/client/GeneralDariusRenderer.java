/*
 * Renders GeneralDariusEntity with a DariusVillagerModel baked from the client's DARIUS_LAYER and
 * a fixed texture. Three layers draw in the order added: armour, the held item, then the helmet
 * spikes, so the spikes are drawn last and sit over the armour.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.GeneralDariusEntity;
import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders General Darius with the Darius villager model, an armour layer,
 * the held item and the Limbo helmet spikes. Scale is not altered.
 */
public class GeneralDariusRenderer
        extends MobRenderer<GeneralDariusEntity, DariusVillagerModel> {

    private static final ResourceLocation TEX =
            TheVillageFightsBack.id("textures/entity/general_darius.png");

    public GeneralDariusRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new DariusVillagerModel(ctx.bakeLayer(TheVillageFightsBackClient.DARIUS_LAYER)), 0.5f);
        // Receives separate inner and outer player armour models, plus the model manager, so it
        // can draw both armour shells on this model.
        this.addLayer(new DariusArmorLayer(this,
                new HumanoidModel(ctx.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
                new HumanoidModel(ctx.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)),
                ctx.getModelManager()));  // Darius armour
        this.addLayer(new ItemInHandLayer(this, ctx.getItemInHandRenderer()));
        this.addLayer(new LimboHelmetSpikesLayer<>(this, ctx.getModelSet()));
    }

    @Override
    public ResourceLocation getTextureLocation(GeneralDariusEntity entity) {
        return TEX;
    }
}
