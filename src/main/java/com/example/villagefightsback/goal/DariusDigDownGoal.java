package com.example.villagefightsback.goal;

import com.example.villagefightsback.GeneralDariusEntity;
import com.example.villagefightsback.LimboGear;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;

/** When Darius's target is clearly below him, no navigation path reaches it, and there
 *  are breakable blocks directly under his footprint, he mines them to drop down toward
 *  the target. If a path exists, the goal stays out of the way. */
public class DariusDigDownGoal extends Goal {
    private static final int RECHECK = 10;
    private final GeneralDariusEntity darius;

    public DariusDigDownGoal(GeneralDariusEntity darius) {
        this.darius = darius;
        // Uses no flags, so it runs beside the movement and look goals instead of taking control
        // from them.
        setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = darius.getTarget();
        if (t == null || !t.isAlive()) return false;
        if (!darius.onGround()) return false;
        // Target must be clearly below — 1.5 blocks.
        if (t.getY() >= darius.getY() - 1.5) return false;
        // Cheap checks come first, so the path search in canReach runs at most once every 10
        // ticks.
        if (!stuckCheckDue()) return false; // cheap unless it's the recheck tick
        if (canReach(t)) return false;      // already have a path — let the chase work
        return hasDiggableBelow();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = darius.getTarget();
        if (t == null || !t.isAlive()) return false;
        if (!darius.onGround()) return false;
        if (t.getY() >= darius.getY() - 1.0) return false;      // arrived at the target's level
        // Between recheck ticks, digging simply continues without a path search.
        if (stuckCheckDue() && canReach(t)) return false;       // found a path — stop digging
        return hasDiggableBelow();
    }

    /** Spreads the navigation-pathing checks across ticks — {@code createPath} is a real
     *  A* and shouldn't run on every goal tick. */
    private boolean stuckCheckDue() {
        // Adding the entity id staggers the checks across mobs. Example: tickCount 37 with id 3
        // gives 40, which is a check tick.
        return (darius.tickCount + darius.getId()) % RECHECK == 0;
    }

    private boolean canReach(LivingEntity t) {
        // A path that exists but does not reach the target counts as unreachable.
        Path p = darius.getNavigation().createPath(t, 1);
        return p != null && p.canReach();
    }

    @Override
    public void tick() {
        if (!(darius.level() instanceof ServerLevel sl)) return;
        AABB box = darius.getBoundingBox();
        // Break every diggable block in the layer directly under the footprint.
        int y = Mth.floor(box.minY) - 1;
        // The 0.01 inset stops a box edge lying exactly on a block boundary from adding the
        // neighbouring column. Example: minX 10.0 and maxX 11.0 cover column 10 only.
        int minX = Mth.floor(box.minX + 0.01);
        int maxX = Mth.floor(box.maxX - 0.01);
        int minZ = Mth.floor(box.minZ + 0.01);
        int maxZ = Mth.floor(box.maxZ - 0.01);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        boolean broke = false;
        // Every diggable block under the footprint breaks in the same tick, with drops, so a whole
        // layer goes at once.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                p.set(x, y, z);
                if (isDiggable(sl, p)) {
                    sl.destroyBlock(p.immutable(), true, darius);
                    broke = true;
                }
            }
        }
        if (broke) darius.swing(InteractionHand.MAIN_HAND);
    }

    private boolean hasDiggableBelow() {
        if (!(darius.level() instanceof ServerLevel sl)) return false;
        AABB box = darius.getBoundingBox();
        int y = Mth.floor(box.minY) - 1;
        int minX = Mth.floor(box.minX + 0.01);
        int maxX = Mth.floor(box.maxX - 0.01);
        int minZ = Mth.floor(box.minZ + 0.01);
        int maxZ = Mth.floor(box.maxZ - 0.01);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                p.set(x, y, z);
                if (isDiggable(sl, p)) return true;
            }
        }
        return false;
    }

    /** No air, no phase doors, no bedrock, and hardness must be in [0, 30). */
    private static boolean isDiggable(ServerLevel sl, BlockPos pos) {
        BlockState s = sl.getBlockState(pos);
        if (s.isAir()) return false;
        if (LimboGear.isPhaseDoor(s)) return false;
        if (s.is(Blocks.BEDROCK)) return false;
        float h = s.getDestroySpeed(sl, pos);
        // A negative hardness means unbreakable. Hardness 30 and above is also left intact.
        return h >= 0f && h < 30f;
    }
}
