// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment, written from the mod's calls; not the game's code.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public record Enchantment(Component description, int maxLevel) {
    public int getMaxLevel() { return maxLevel; }
}
