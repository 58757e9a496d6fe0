// Stand-in for Minecraft's net.minecraft.world.level.material.PushReaction, written from the mod's calls; not the game's code.
package net.minecraft.world.level.material;

/**
 * The game also has IGNORE and PUSH_ONLY.
 */
public enum PushReaction { NORMAL, DESTROY, BLOCK }
