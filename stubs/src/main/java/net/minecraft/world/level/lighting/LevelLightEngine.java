// Stand-in for Minecraft's net.minecraft.world.level.lighting.LevelLightEngine, written from the mod's calls; not the game's code.
package net.minecraft.world.level.lighting;

public class LevelLightEngine {
}
