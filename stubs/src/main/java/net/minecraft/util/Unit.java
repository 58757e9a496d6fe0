// Stand-in for Minecraft's net.minecraft.util.Unit, written from the mod's calls; not the game's code.
package net.minecraft.util;

public enum Unit { INSTANCE }
