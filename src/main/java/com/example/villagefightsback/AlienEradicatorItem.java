/*
 * A netherite-tier axe that always shows the enchantment glint.
 */
package com.example.villagefightsback;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;

public class AlienEradicatorItem extends AxeItem {

    public AlienEradicatorItem(Item.Properties properties) {
        // Damage and speed modifiers are built from the same netherite tier, adding 5.0 attack
        // damage and -3.0 attack speed.
        super(Tiers.NETHERITE, properties.attributes(
                createAttributes(Tiers.NETHERITE, 5.0f, -3.0f)));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
