// Stand-in for Minecraft's net.minecraft.client.renderer.ItemInHandRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {}
