// Stand-in for Minecraft's net.minecraft.network.PacketListener, written from the mod's calls; not the game's code.
package net.minecraft.network;

/**
 * Declares none of the game's methods.
 */
public interface PacketListener {}
