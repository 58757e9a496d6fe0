// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path, written from the mod's calls; not the game's code.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final boolean reached;

    /**
     * Keeps only the reach flag; the game's Path also keeps its nodes and target.
     */
    public Path(List<Node> nodes, BlockPos target, boolean reached) { this.reached = reached; }

    public boolean canReach() { return reached; }
}
