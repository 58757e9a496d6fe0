// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

/**
 * Empty here; the game's flag has isAdvanced and isCreative.
 */
public interface TooltipFlag {

}
