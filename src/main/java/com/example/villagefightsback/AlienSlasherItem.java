/*
 * A netherite-tier axe whose stacks always render with the enchantment glint.
 */
package com.example.villagefightsback;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;

public class AlienSlasherItem extends AxeItem {

    public AlienSlasherItem(Item.Properties properties) {
        // The same tier feeds both the superclass and createAttributes, which adds 5.0 attack
        // damage and -3.0 attack speed.
        super(Tiers.NETHERITE, properties.attributes(
                createAttributes(Tiers.NETHERITE, 5.0f, -3.0f)));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
