package com.example.villagefightsback;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * The village mace: a heavy, slow weapon (6 damage, 0.6 attacks a second). Its smash and
 * Breach are applied by {@link MaceCombatEvents}.
 */
public class MaceItem extends Item {

    public MaceItem(Item.Properties properties) {
        // Iron tier's 2 plus the bonus 3 plus the base 1 gives 6 damage. The base speed of 4 minus
        // 3.4 gives 0.6 attacks a second.
        super(properties.durability(500).attributes(SwordItem.createAttributes(Tiers.IRON, 3, -3.4f)));
    }

    public static boolean isMace(ItemStack stack) {
        return stack.getItem() instanceof MaceItem;
    }
}
