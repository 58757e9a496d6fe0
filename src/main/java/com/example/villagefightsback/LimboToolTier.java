/*
 * Single-instance tool tier with 2500 uses, mining speed 10, attack bonus 4 and enchantability 15,
 * dropping what netherite tools drop and repaired with Limbo membrane.
 */
package com.example.villagefightsback;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/**
 * Tool tier for Limbo gear: netherite-level mining, repaired with Limbo
 * membrane.
 */
public enum LimboToolTier implements Tier {
    INSTANCE;

    @Override public int getUses() { return 2500; }
    @Override public float getSpeed() { return 10.0F; }
    @Override public float getAttackDamageBonus() { return 4.0F; }
    /**
     * Blocks that netherite tools cannot harvest also drop nothing with this tier.
     */
    @Override public TagKey<Block> getIncorrectBlocksForDrops() {
        return BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
    }
    @Override public int getEnchantmentValue() { return 15; }
    @Override public Ingredient getRepairIngredient() {
        return Ingredient.of(ModItems.LIMBO_MEMBRANE.get());
    }
}
