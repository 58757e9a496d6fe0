// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

// No real pathfinding: tick() moves the mob straight toward its target point (or entity) by
// movement-speed attribute x speed modifier per tick; done when close or stuck for 40 ticks.
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    protected NodeEvaluator nodeEvaluator;
    private final PathFinder pathFinder;
    @Nullable private Vec3 targetPoint;
    @Nullable private Entity targetEntity;
    private int stuckTicks;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        this.pathFinder = createPathFinder(256);
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    public boolean isDone() { return targetPoint == null && targetEntity == null; }
    public void stop() { targetPoint = null; targetEntity = null; stuckTicks = 0; mob.horizontalCollision = false; }

    @Nullable public Path createPath(BlockPos pos, int accuracy) { return pathFinder.findPath(level, mob, pos, accuracy); }
    @Nullable public Path createPath(Entity e, int accuracy) { return createPath(e.blockPosition(), accuracy); }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(x, y, z, 1, speed); }

    /**
     * This always reports success, while the game's moveTo returns false when no path to the point
     * can be built.
     */
    public boolean moveTo(double x, double y, double z, int accuracy, double speed) {
        targetPoint = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        stuckTicks = 0;
        return true;
    }

    public boolean moveTo(Entity e, double speed) {
        targetEntity = e;
        targetPoint = null;
        speedModifier = speed;
        stuckTicks = 0;
        return true;
    }


    public void tick() {
        if (isDone()) return;
        if (targetEntity != null && (!targetEntity.isAlive() || targetEntity.level() != mob.level())) { stop(); return; }
        Vec3 to = targetEntity != null ? targetEntity.position() : targetPoint;
        double close = targetEntity != null ? Math.max(1.0, (mob.getBbWidth() + targetEntity.getBbWidth()) / 2.0 + 0.25) : 0.5;
        Vec3 from = mob.position();
        double dx = to.x - from.x, dz = to.z - from.z;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (arrived(horiz, to.y - from.y, close)) { stop(); return; }
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        if (step <= 0) return;
        Vec3 next = nextPosition(from, to, step);
        // A blocked step is the mob walking into a wall: it collides horizontally, as in the game.
        mob.horizontalCollision = next == null;
        if (next == null || next.distanceToSqr(from) < 1.0E-6) {
            if (++stuckTicks > 40) stop();
            return;
        }
        stuckTicks = 0;
        if (horiz > 1.0E-4) mob.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        // The mob is placed directly at the step point here; in the game navigation only steers
        // the move control and the mob moves through its own physics.
        mob.setPos(next.x, next.y, next.z);
    }

    protected boolean arrived(double horiz, double dy, double close) { return Math.sqrt(horiz * horiz + dy * dy) <= close; }

    // Straight 3D step; ground navigation overrides it to follow the terrain.
    @Nullable
    protected Vec3 nextPosition(Vec3 from, Vec3 to, double step) {
        Vec3 d = to.subtract(from);
        double len = d.length();
        return len <= step ? to : from.add(d.scale(step / len));
    }
}
