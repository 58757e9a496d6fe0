// Stand-in for Minecraft's net.minecraft.world.level.ExplosionDamageCalculator, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

/**
 * Has none of the game's methods, so it changes nothing.
 */
public class ExplosionDamageCalculator {
}
