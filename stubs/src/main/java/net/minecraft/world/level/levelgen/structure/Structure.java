// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure, written from the mod's calls; not the game's code.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
