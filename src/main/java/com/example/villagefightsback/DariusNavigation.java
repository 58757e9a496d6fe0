/*
 * Plans Darius's ground routes with DariusNodeEvaluator, which opens breakable blocks and blocks
 * village or unbreakable ones, and lets paths pass doors.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

/**
 * Ground navigation for Darius that plans with {@link DariusNodeEvaluator},
 * with door passing enabled.
 */
public class DariusNavigation extends GroundPathNavigation {

    public DariusNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        // Stored in the inherited field, so navigation and the returned PathFinder share one
        // evaluator.
        this.nodeEvaluator = new DariusNodeEvaluator();
        this.nodeEvaluator.setCanPassDoors(true);
        return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
    }
}
