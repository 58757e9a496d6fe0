// Stand-in for Minecraft's net.minecraft.world.item.trading.ItemCost, written from the mod's calls; not the game's code.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemCost(Item item, int count) {

    public ItemStack itemStack() { return new ItemStack(item, count); }
}
