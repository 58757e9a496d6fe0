// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.NodeEvaluator, written from the mod's calls; not the game's code.
package net.minecraft.world.level.pathfinder;

public abstract class NodeEvaluator {

    public abstract PathType getPathType(PathfindingContext context, int x, int y, int z);

    /**
     * Both door settings are ignored here; the game stores them for its evaluators.
     */
    public void setCanPassDoors(boolean b) { }
    public void setCanOpenDoors(boolean b) { }
}
