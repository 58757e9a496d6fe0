// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectCategory, written from the mod's calls; not the game's code.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
