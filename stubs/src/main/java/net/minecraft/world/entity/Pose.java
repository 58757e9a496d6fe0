// Stand-in for Minecraft's net.minecraft.world.entity.Pose, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

public enum Pose { STANDING, DYING, EMERGING, DIGGING }
