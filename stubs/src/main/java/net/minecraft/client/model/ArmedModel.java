// Stand-in for Minecraft's net.minecraft.client.model.ArmedModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;


/**
 * Lacks translateToHand, unlike Minecraft's interface.
 */
public interface ArmedModel {
}
