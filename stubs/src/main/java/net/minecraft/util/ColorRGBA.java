// Stand-in for Minecraft's net.minecraft.util.ColorRGBA, written from the mod's calls; not the game's code.
package net.minecraft.util;

public record ColorRGBA(int rgba) {}
