// Stand-in for Minecraft's net.minecraft.world.item.UseAnim, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

/**
 * Ordinals differ from the game, which has BLOCK before BOW and more values.
 */
public enum UseAnim { NONE, EAT, DRINK, BOW }
