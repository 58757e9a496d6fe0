// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathComputationType, written from the mod's calls; not the game's code.
package net.minecraft.world.level.pathfinder;

/**
 * Empty here; the game has LAND, WATER and AIR.
 */
public enum PathComputationType {  }
