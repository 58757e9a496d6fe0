// Stand-in for Minecraft's net.minecraft.world.entity.SpawnGroupData, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
