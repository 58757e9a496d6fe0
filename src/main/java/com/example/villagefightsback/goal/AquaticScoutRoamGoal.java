package com.example.villagefightsback.goal;

import com.example.villagefightsback.BrainNodeData;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.phys.Vec3;

/** {@link RandomSwimmingGoal} that biases new wander targets toward the farthest distance
 *  from the nearest registered brain node in the same dimension. With no nodes, it
 *  prefers the candidate farthest from the mob itself. */
public class AquaticScoutRoamGoal extends RandomSwimmingGoal {
    /** Horizontal search radius (blocks) for each random candidate. */
    private static final int H_RANGE = 24;
    /** Vertical search radius (blocks) for each random candidate. */
    private static final int V_RANGE = 8;
    /** How many random candidates to evaluate per pick. Higher = better spread but more work. */
    private static final int SAMPLES = 5;

    public AquaticScoutRoamGoal(PathfinderMob mob, double speed, int interval) {
        super(mob, speed, interval);
    }

    /** Intercept the random-target call and pick the candidate farthest from the nearest
     *  brain node (or from the mob when no nodes exist). Falls back to vanilla's
     *  single-shot wander pick when no candidate was found. */
    @Override
    @Nullable
    protected Vec3 getPosition() {
        // Draws up to five random swimmable spots within 24 blocks horizontally and 8 vertically.
        // The sampler may return null on any draw.
        Vec3 best = farthestFromNode(mob, () -> BehaviorUtils.getRandomSwimmablePos(mob, H_RANGE, V_RANGE));
        return best != null ? best : super.getPosition();
    }

    /** Of SAMPLES candidates, the one farthest from the nearest brain node (or from the mob); null if none. */
    @Nullable
    static Vec3 farthestFromNode(PathfinderMob mob, Supplier<Vec3> sampler) {
        Vec3 nearestNode = nearestNode(mob);
        Vec3 best = null;
        // Starts below zero so the first non-null candidate always wins, even one scoring 0
        // because it sits exactly on the node.
        double bestScore = -1.0;
        for (int i = 0; i < SAMPLES; i++) {
            Vec3 candidate = sampler.get();
            if (candidate == null) continue;
            // Squared distances are enough because the values are only compared. Without a node,
            // the score is the spread from the mob instead.
            double score = nearestNode == null
                    ? mob.position().distanceToSqr(candidate)
                    : candidate.distanceToSqr(nearestNode);
            // Strict comparison, so on a tie the earlier candidate is kept.
            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        return best;
    }

    /** Block-center Vec3 of the brain node nearest the scout's current position in the
     *  same dimension, or {@code null} if none are registered. */
    @Nullable
    private static Vec3 nearestNode(PathfinderMob mob) {
        // Off the server there is no node data, so this returns null and scoring falls back to
        // distance from the mob.
        if (!(mob.level() instanceof ServerLevel sl)) return null;
        BlockPos nearest = null;
        double best = Double.MAX_VALUE;
        for (GlobalPos gp : BrainNodeData.get(sl.getServer()).blocks()) {
            // Nodes in other dimensions are skipped, since their coordinates would be compared
            // against the wrong world.
            if (!gp.dimension().equals(sl.dimension())) continue;
            // Measured from the mob's block position rather than its exact position.
            double d = gp.pos().distSqr(mob.blockPosition());
            if (d < best) {
                best = d;
                nearest = gp.pos();
            }
        }
        return nearest == null ? null : Vec3.atCenterOf(nearest);
    }
}
