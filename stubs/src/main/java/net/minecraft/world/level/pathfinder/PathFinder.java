// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathFinder, written from the mod's calls; not the game's code.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;

// No A*: walks the straight line to the target block by block (stepping up one block or dropping down),
// asking the node evaluator whether feet and head cells are passable; the path reaches if the walk gets close.
public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) { this.nodeEvaluator = nodeEvaluator; this.maxVisitedNodes = maxVisitedNodes; }


    private boolean open(PathfindingContext c, int x, int y, int z) { return nodeEvaluator.getPathType(c, x, y, z) != PathType.BLOCKED; }

    public Path findPath(BlockGetter level, Mob mob, BlockPos target, int reachRange) {
        PathfindingContext c = new PathfindingContext(level, mob);
        BlockPos start = mob.blockPosition();
        List<Node> nodes = new ArrayList<>();
        int x = start.getX(), y = start.getY(), z = start.getZ();
        nodes.add(new Node(x, y, z));
        int steps = Math.max(Math.abs(target.getX() - x), Math.abs(target.getZ() - z));
        // A target more than maxVisitedNodes steps away fails at once; the game instead stops its
        // search after visiting that many nodes.
        boolean blocked = steps > maxVisitedNodes;
        for (int i = 1; i <= steps && !blocked; i++) {
            int nx = start.getX() + Math.round((float) (target.getX() - start.getX()) * i / steps);
            int nz = start.getZ() + Math.round((float) (target.getZ() - start.getZ()) * i / steps);
            if (open(c, nx, y, nz) && open(c, nx, y + 1, nz)) {
                int drop = 0;
                while (drop < 3 && open(c, nx, y - 1, nz)) { y--; drop++; }
            } else if (open(c, nx, y + 1, nz) && open(c, nx, y + 2, nz) && open(c, x, y + 2, z)) {
                y++;
            } else {
                blocked = true;
                break;
            }
            x = nx; z = nz;
            nodes.add(new Node(x, y, z));
        }
        Node end = nodes.get(nodes.size() - 1);
        boolean reached = !blocked && Math.abs(end.y - target.getY()) <= Math.max(1, reachRange) + 1;
        return new Path(nodes, target, reached);
    }
}
