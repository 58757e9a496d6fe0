package com.example.villagefightsback.goal;

import com.example.villagefightsback.ExpansionManager;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;

/**
 * An expansion settler's orders: after a short stagger it walks out to its building site on the
 * ring {@link ExpansionManager#BUILD_RING} beyond the wall, at its own angle around the brain node,
 * and places the TNT colour it carries there once the site is clear of other claims and of foreign
 * structures. A blocked site moves the aim a little further round the ring. Its orders then end;
 * a settler that dies on the way is handled by {@link ExpansionManager#onSettlerDeath}.
 */
public class ExpansionSettlerGoal extends Goal {
    private static final double SPEED = 0.7;
    /**
     * This is within 2 blocks, measured squared.
     */
    private static final double ARRIVE_SQR = 4.0;
    private static final int REPATH_TICKS = 20;
    /** After this long on the way, it builds where it stands if it can. */
    private static final int GIVE_UP_TICKS = 1200;
    private static final double ANGLE_STEP = Math.toRadians(15);
    private static final int FOOTPRINT = 8;

    private final Villager settler;
    private final BlockPos brainNode;
    private final double wallRadius;
    private final int color;
    private double angle;
    private int delay;
    private int travelled;
    private BlockPos site;

    public ExpansionSettlerGoal(Villager settler, BlockPos brainNode, double angle, double wallRadius,
                                int color, int delay) {
        this.settler = settler;
        this.brainNode = brainNode;
        this.angle = angle;
        this.wallRadius = wallRadius;
        this.color = color;
        this.delay = delay;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The goal lasts exactly as long as the expansion flag. Removing the flag after building
        // is what ends it.
        return settler.isAlive() && settler.getPersistentData().getBoolean(ExpansionManager.NBT_EXPANSION);
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Pathing and building happen only on the server.
        if (!(settler.level() instanceof ServerLevel level)) return;
        // The stagger counts down before any site is chosen, so settlers sent together leave at
        // different times.
        if (delay > 0) {
            delay--;
            return;
        }
        if (site == null) {
            // The aim point lies at wallRadius + BUILD_RING from the node at this settler's angle.
            // For example, r = 48 at angle π/2 gives x +0, z +48.
            double r = wallRadius + ExpansionManager.BUILD_RING;
            BlockPos aim = new BlockPos(brainNode.getX() + (int) Math.round(Math.cos(angle) * r), brainNode.getY(),
                    brainNode.getZ() + (int) Math.round(Math.sin(angle) * r));
            site = ExpansionManager.surfaceStandable(level, aim, 6);
            if (site == null) {
                // If there is no standable surface there, the next tick tries 15° further round.
                // 24 misses make a full circle.
                angle += ANGLE_STEP;
                return;
            }
        }
        travelled++;
        boolean arrived = settler.blockPosition().distSqr(site) <= ARRIVE_SQR;
        // GIVE_UP_TICKS is 60 seconds of walking.
        if (!arrived && travelled < GIVE_UP_TICKS) {
            // Re-pathing happens on travelled 1, 21, 41 and so on, so the first walking tick sets
            // a path.
            if (travelled % REPATH_TICKS == 1) {
                settler.getNavigation().moveTo(site.getX() + 0.5, site.getY(), site.getZ() + 0.5, SPEED);
            }
            return;
        }
        // A settler that gave up builds where it stands, not at the site.
        BlockPos spot = arrived ? site : settler.blockPosition();
        // The spot is claimed before the TNT is placed, and only when both the spacing check and
        // the footprint check pass.
        if (ExpansionManager.isClear(level, spot, ExpansionManager.BUILDING_SPACING)
                && ExpansionManager.footprintFree(level, spot, FOOTPRINT)) {
            ExpansionManager.claim(level, spot);
            ExpansionManager.placeTnt(level, spot, color, brainNode);
            settler.getPersistentData().remove(ExpansionManager.NBT_EXPANSION);
            settler.getPersistentData().remove(ExpansionManager.NBT_COST);
            settler.getNavigation().stop();
        } else {
            // On a rejected spot the settler picks a new site 15° round. travelled is reset so the
            // new walk gets the full minute again.
            site = null;
            travelled = 0;
            angle += ANGLE_STEP;
        }
    }
}
