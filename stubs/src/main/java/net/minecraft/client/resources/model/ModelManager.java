// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelManager, written from the mod's calls; not the game's code.
package net.minecraft.client.resources.model;

public class ModelManager {}
