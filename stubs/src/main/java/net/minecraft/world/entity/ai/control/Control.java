// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.Control, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.control;

public interface Control {}
