// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_AMBIENT, MISC }
