package com.example.villagefightsback;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A {@link MaceItem} that always renders with the enchantment glint.
 */
public class AlienSmasherItem extends MaceItem {

    public AlienSmasherItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Always drawn with the glint, enchanted or not; everything else comes from the
        // superclass.
        return true;
    }
}
