// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.GroundPathNavigation, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class GroundPathNavigation extends PathNavigation {

    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        nodeEvaluator = new WalkNodeEvaluator();
        nodeEvaluator.setCanPassDoors(true);
        return new PathFinder(nodeEvaluator, maxVisitedNodes);
    }

    public void setCanOpenDoors(boolean b) { nodeEvaluator.setCanOpenDoors(b); }
    public void setCanPassDoors(boolean b) { nodeEvaluator.setCanPassDoors(b); }

    @Override
    protected boolean arrived(double horiz, double dy, double close) { return horiz <= close && Math.abs(dy) < 1.5; }

    private boolean open(PathfindingContext c, int x, int y, int z) { return nodeEvaluator.getPathType(c, x, y, z) != PathType.BLOCKED; }

    // Horizontal step; steps up one block onto a ledge, drops onto the ground below (up to 3 blocks).
    @Nullable
    @Override
    protected Vec3 nextPosition(Vec3 from, Vec3 to, double step) {
        double dx = to.x - from.x, dz = to.z - from.z;
        double len = Math.sqrt(dx * dx + dz * dz);
        double nx = len <= step ? to.x : from.x + dx * step / len;
        double nz = len <= step ? to.z : from.z + dz * step / len;
        PathfindingContext c = new PathfindingContext(level, mob);
        // Only the one block column holding the next point is tested, whatever the mob's width;
        // the game's walk node evaluator sizes its checks to the mob.
        int bx = (int) Math.floor(nx), bz = (int) Math.floor(nz), by = (int) Math.floor(from.y + 1.0E-3);
        double y = from.y;
        if (!open(c, bx, by, bz) || !open(c, bx, by + 1, bz)) {
            if (!open(c, bx, by + 1, bz) || !open(c, bx, by + 2, bz)) return null;
            y = by + 1;
        } else {
            int drop = 0;
            while (drop < 3 && open(c, bx, by - 1 - drop, bz)) drop++;
            if (drop > 0) y = by - drop;
        }
        return new Vec3(nx, y, nz);
    }
}
