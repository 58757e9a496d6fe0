// Stand-in for Minecraft's net.minecraft.world.entity.MoverType, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

public enum MoverType { SELF }
