package com.example.villagefightsback;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;

/** The emerald hammer: a heavy pickaxe of the emerald tier. */
public class EmeraldHammerItem extends PickaxeItem {
    public EmeraldHammerItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        // PickaxeItem.createAttributes adds the tier's damage bonus (3 for EmeraldTier) to
        // attackDamage.
        super(tier, properties.attributes(PickaxeItem.createAttributes(tier, attackDamage, attackSpeed)));
    }
}
