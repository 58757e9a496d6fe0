// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathType, written from the mod's calls; not the game's code.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED(-1.0F), OPEN(0.0F),
    LAVA(-1.0F), WATER(8.0F);


    /**
     * The malus is dropped here; the game keeps it and defines many more types.
     */
    PathType(float malus) { }

}
