package com.example.villagefightsback.goal;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/** The land twin of {@link AquaticScoutRoamGoal}: a {@link RandomStrollGoal} whose new wander targets
 *  lean toward the farthest distance from the nearest brain node (or from the mob, with no nodes). */
public class ScoutRoamGoal extends RandomStrollGoal {
    /** Horizontal search radius (blocks) for each random candidate. */
    private static final int H_RANGE = 24;
    /** Vertical search radius (blocks) for each random candidate. */
    private static final int V_RANGE = 7;
    /** How many random candidates to evaluate per pick. */
    private static final int SAMPLES = 5;

    public ScoutRoamGoal(PathfinderMob mob, double speed) {
        super(mob, speed);
    }

    @Override
    @Nullable
    protected Vec3 getPosition() {
        Vec3 nearestNode = AquaticScoutRoamGoal.nearestNode(mob);
        Vec3 best = null;
        double bestScore = -1.0;
        for (int i = 0; i < SAMPLES; i++) {
            Vec3 candidate = DefaultRandomPos.getPos(mob, H_RANGE, V_RANGE);
            if (candidate == null) continue;
            double score = nearestNode == null
                    ? mob.position().distanceToSqr(candidate)
                    : candidate.distanceToSqr(nearestNode);
            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        return best != null ? best : super.getPosition();
    }
}
