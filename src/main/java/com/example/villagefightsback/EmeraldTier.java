/*
 * A single-instance tool tier whose uses, mining speed, attack bonus and enchantability equal the
 * vanilla diamond tier's values, repaired with emeralds.
 */
package com.example.villagefightsback;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/** Tool tier for emerald gear: diamond-level mining, repaired with emeralds. */
public enum EmeraldTier implements Tier {
    INSTANCE;

    @Override public int getUses() { return 1561; }
    @Override public float getSpeed() { return 8.0F; }
    @Override public float getAttackDamageBonus() { return 3.0F; }
    /**
     * Blocks in the diamond tool's incorrect-for-drops tag yield no drops when mined with this
     * tier, so it harvests whatever diamond can.
     */
    @Override public TagKey<Block> getIncorrectBlocksForDrops() {
        return BlockTags.INCORRECT_FOR_DIAMOND_TOOL;
    }
    @Override public int getEnchantmentValue() { return 10; }
    @Override public Ingredient getRepairIngredient() {
        return Ingredient.of(Items.EMERALD);
    }
}
