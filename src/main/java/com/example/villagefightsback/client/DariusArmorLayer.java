/*
 * Draws General Darius's worn armour using vanilla's humanoid armour layer, with his
 * villager-shaped model as the parent whose part poses the armour follows.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.GeneralDariusEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.model.ModelManager;

/** General Darius's worn armour (his Limbo set), drawn over the Darius villager model. */
public class DariusArmorLayer
        extends HumanoidArmorLayer<GeneralDariusEntity, DariusVillagerModel, HumanoidModel<GeneralDariusEntity>> {

    public DariusArmorLayer(RenderLayerParent<GeneralDariusEntity, DariusVillagerModel> parent,
                            HumanoidModel<GeneralDariusEntity> inner, HumanoidModel<GeneralDariusEntity> outer,
                            ModelManager models) {
        // inner and outer are the two armour model sizes that the base layer picks between by
        // slot. Both must be baked from humanoid armour layer definitions.
        super(parent, inner, outer, models);
    }
}
