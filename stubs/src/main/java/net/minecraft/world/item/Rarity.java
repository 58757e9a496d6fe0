// Stand-in for Minecraft's net.minecraft.world.item.Rarity, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

/**
 * Lacks Minecraft's COMMON constant.
 */
public enum Rarity { UNCOMMON, RARE, EPIC }
