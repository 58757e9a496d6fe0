// Stand-in for Minecraft's net.minecraft.world.entity.npc.Npc, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.npc;

public interface Npc {}
