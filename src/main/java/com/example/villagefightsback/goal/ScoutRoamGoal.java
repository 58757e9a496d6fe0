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

    public ScoutRoamGoal(PathfinderMob mob, double speed) {
        super(mob, speed);
    }

    @Override
    @Nullable
    protected Vec3 getPosition() {
        // A null from the biased search falls back to the plain stroll position; if that is null
        // too, RandomStrollGoal does not start this time.
        Vec3 best = AquaticScoutRoamGoal.farthestFromNode(mob, () -> DefaultRandomPos.getPos(mob, H_RANGE, V_RANGE));
        return best != null ? best : super.getPosition();
    }
}
