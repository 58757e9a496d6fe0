// Stand-in for Minecraft's net.minecraft.world.entity.MobSpawnType, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, CHUNK_GENERATION, STRUCTURE, MOB_SUMMONED, JOCKEY, EVENT, CONVERSION, REINFORCEMENT, TRIGGERED, SPAWN_EGG, COMMAND, PATROL }
