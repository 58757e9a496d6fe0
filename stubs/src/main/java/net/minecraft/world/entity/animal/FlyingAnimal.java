// Stand-in for Minecraft's net.minecraft.world.entity.animal.FlyingAnimal, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.animal;

/**
 * Declares no isFlying(), which the game's interface requires.
 */
public interface FlyingAnimal {}
