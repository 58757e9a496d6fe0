/*
 * Adds the Limbo Sage's offers when the villager trade event fires for that profession, appending
 * listings to the event's lists for levels 1 to 5. emeraldsFor builds fixed-item offers from a
 * prepared stack, and enchantedTool builds a fresh stack for each generated offer and enchants it
 * with the trader's random source. Every offer costs only emeralds and uses a 0.05 price
 * multiplier.
 */
package com.example.villagefightsback;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Trades for the Limbo Sage villager profession.
 *
 * <ul>
 *   <li>Novice (1): fake bedrock, limbo book, forgotten powder</li>
 *   <li>Apprentice (2): forgotten glowstone, Limbo Potion</li>
 *   <li>Journeyman (3): fake obsidian, Volatile Limbo Potion, Limbo Egg</li>
 *   <li>Expert (4): enchanted Limbo pick, Limbo sword</li>
 *   <li>Master (5): enchanted Limbo axe, shovel, hoe</li>
 * </ul>
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboSageTrades {
    private LimboSageTrades() {}

    /**
     * Level passed to enchantItem for every tool offer, so all tools are enchanted at the same
     * strength and only the random roll differs.
     */
    private static final int ENCHANT_LEVEL = 28;

    @SubscribeEvent
    public static void onTrades(final VillagerTradesEvent event) {
        // The event fires for each profession; all others are left untouched.
        if (event.getType() != ModVillagers.LIMBO_SAGE.get()) return;
        // The lists for levels 1 to 5 must exist in this map, since get results are used without a
        // null check.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

        // The arguments are emeralds, maximum uses and villager XP: here 6 emeralds for one item,
        // tradeable 8 times, giving 2 XP.
        trades.get(1).add(emeraldsFor(new ItemStack(ModBlocks.FAKE_BEDROCK_ITEM.get()),
                6, 8, 2));
        trades.get(1).add(emeraldsFor(new ItemStack(ModItems.LIMBO_BOOK.get()),
                8, 8, 2));
        // This offer gives a stack of two powder for 12 emeralds.
        trades.get(1).add(emeraldsFor(new ItemStack(ModItems.FORGOTTEN_POWDER.get(), 2),
                12, 6, 3));

        trades.get(2).add(emeraldsFor(new ItemStack(ModBlocks.FORGOTTEN_GLOWSTONE_ITEM.get()),
                18, 6, 5));
        trades.get(2).add(emeraldsFor(new ItemStack(ModItems.LIMBO_POTION.get()),
                22, 4, 5));

        trades.get(3).add(emeraldsFor(new ItemStack(ModBlocks.FAKE_OBSIDIAN_ITEM.get()),
                26, 5, 8));
        trades.get(3).add(emeraldsFor(new ItemStack(ModItems.VOLATILE_LIMBO_POTION.get()),
                32, 3, 10));
        trades.get(3).add(emeraldsFor(new ItemStack(ModBlocks.LIMBO_EGG_ITEM.get()),
                40, 2, 12));

        // Unlike the fixed offers, each tool offer is enchanted separately when it is generated.
        trades.get(4).add(enchantedTool(ModItems.LIMBO_PICKAXE, 44, 2, 15));
        trades.get(4).add(enchantedTool(ModItems.LIMBO_SWORD, 48, 2, 15));

        trades.get(5).add(enchantedTool(ModItems.LIMBO_AXE, 56, 2, 30));
        trades.get(5).add(enchantedTool(ModItems.LIMBO_SHOVEL, 60, 2, 30));
        trades.get(5).add(enchantedTool(ModItems.LIMBO_HOE, 64, 2, 30));
    }

    /** Trade: pay emeralds → receive an item. */
    private static VillagerTrades.ItemListing emeraldsFor(ItemStack result, int emeralds, int maxUses, int xp) {
        // Each offer receives a copy, so the stack held by the lambda is never handed out or
        // changed by a trade.
        return (trader, rand) -> new MerchantOffer(
                new ItemCost(Items.EMERALD, emeralds),
                result.copy(),
                maxUses, xp,
                0.05F
        );
    }

    /** Trade: pay emeralds → receive an enchanted Limbo tool. */
    private static VillagerTrades.ItemListing enchantedTool(
            DeferredHolder<Item, Item> tool,
            int emeralds, int maxUses, int xp) {
        // The stack is created inside the lambda, so two Sages offering the same tool can roll
        // different enchantments.
        return (trader, rand) -> {
            ItemStack stack = new ItemStack(tool.get());
            // The trader's level supplies the registry access that enchantItem needs to look up
            // enchantments.
            EnchantmentHelper.enchantItem(rand, stack, ENCHANT_LEVEL,
                    trader.level().registryAccess(),
                    Optional.empty());
            return new MerchantOffer(
                    new ItemCost(Items.EMERALD, emeralds),
                    stack,
                    maxUses, xp,
                    0.05F
            );
        };
    }
}
