// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType, written from the mod's calls; not the game's code.
package net.minecraft.world.damagesource;

/**
 * Only two of the game's five fields.
 */
public record DamageType(String msgId, float exhaustion) {
}
