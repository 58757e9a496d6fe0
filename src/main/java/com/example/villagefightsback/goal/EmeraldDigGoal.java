package com.example.villagefightsback.goal;

import com.example.villagefightsback.infection.BlockMatcher;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.neoforged.neoforge.common.Tags;

/** While a target is set, periodically checks whether vanilla pathfinding can actually
 *  reach it. When the target is walled off, this goal chips through blocks in front of,
 *  above or below the mob at a hardness-based rate, streaming the crack overlay so the
 *  player can see it's digging. Once a path opens up, the goal stops. */
public class EmeraldDigGoal extends Goal {
    private static final int RECHECK_TICKS = 20;
    private static final double DIG_RANGE = 32.0;

    private final Mob mob;
    private BlockPos dig;
    private float progress;
    /**
     * -1 means no crack overlay is shown. It is also the stage value that clears one.
     */
    private int shownStage = -1;
    private final boolean toolUser;

    public EmeraldDigGoal(Mob mob) {
        this(mob, false);
    }

    public EmeraldDigGoal(Mob mob, boolean toolUser) {
        this.mob = mob;
        this.toolUser = toolUser;
        setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive() || !mob.onGround()) return false;
        // Digs only while navigation is idle, so a walkable route is never interrupted.
        if (!mob.getNavigation().isDone()) return false; // let vanilla walk when we have a path
        if (mob.distanceToSqr(target) > DIG_RANGE * DIG_RANGE) return false;
        // The check order keeps the path search to recheck ticks, at most once every 20 ticks.
        if (!stuckCheckDue()) return false;              // cheap unless it's recheck time
        if (canReachTarget(target)) return false;        // can walk — don't dig
        dig = findDiggable(target);
        return dig != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        // Ends once the chosen block is gone or no longer diggable, for example when something
        // else mined it.
        if (target == null || !target.isAlive() || dig == null || !isDiggable(mob.level(), dig)) return false;
        if (mob.distanceToSqr(target) > DIG_RANGE * DIG_RANGE) return false;
        if (stuckCheckDue() && canReachTarget(target)) return false; // path opened up; stop digging
        return true;
    }

    private boolean stuckCheckDue() {
        return (mob.tickCount + mob.getId()) % RECHECK_TICKS == 0;
    }

    /** {@code createPath(target, 1)} returns a non-null path if one exists to the
     *  target; null / {@code canReach() == false} means the mob is walled off,
     *  which is our cue to dig. */
    private boolean canReachTarget(LivingEntity target) {
        Path p = mob.getNavigation().createPath(target, 1);
        return p != null && p.canReach();
    }

    /** Prefers the block directly under the feet when the target is below, otherwise the
     *  first diggable block in the body column one block ahead (two for wide mobs), then
     *  the block above the head, then the block underfoot. Returns null if none. */
    private BlockPos findDiggable(LivingEntity target) {
        Level level = mob.level();
        BlockPos feet = mob.blockPosition();
        // At least 1. Example: a height of 1.95 gives a column of 2 blocks.
        int h = Math.max(1, Mth.ceil(mob.getBbHeight()));
        // Y is passed as 0, so the direction is always horizontal.
        Direction dir = Direction.getNearest(
                (float) (target.getX() - mob.getX()), 0,
                (float) (target.getZ() - mob.getZ()));
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Target well below → dig down (a hole). Otherwise, face the way the target is.
        if (target.getY() < mob.getY() - 1) {
            p.set(feet.getX(), feet.getY() - 1, feet.getZ());
            if (isDiggable(level, p)) return p.immutable();
        }
        // Wide mobs check two blocks ahead instead of one.
        int reach = mob.getBbWidth() > 1f ? 2 : 1;
        for (int dist = 1; dist <= reach; dist++) {
            // Clear the whole body column, since a tunnel shorter than the mob leaves it stuck.
            for (int y = 0; y < h; y++) {
                p.set(feet.getX() + dir.getStepX() * dist, feet.getY() + y,
                        feet.getZ() + dir.getStepZ() * dist);
                if (isDiggable(level, p)) return p.immutable();
            }
        }
        // Fallbacks: the block above the head, then anything directly underfoot.
        p.set(feet.getX(), feet.getY() + h, feet.getZ());
        if (isDiggable(level, p)) return p.immutable();
        p.set(feet.getX(), feet.getY() - 1, feet.getZ());
        return isDiggable(level, p) ? p.immutable() : null;
    }

    private static boolean isDiggable(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        // Blocks that do not block motion are skipped, since they do not obstruct the mob.
        if (s.isAir() || !s.blocksMotion()) return false;
        if (s.getDestroySpeed(level, pos) < 0) return false; // bedrock, barrier, etc.
        // Candidate blocks are always diggable. Infection blocks are diggable only when their id
        // path names no cobblestone, planks or brick.
        if (BlockMatcher.isCandidate(level, pos, s)) {
            return true;
        }
        if (BlockMatcher.isInfection(s)) {
            ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(s.getBlock());
            String path = id == null ? "" : id.getPath();
            return !path.contains("cobblestone") && !path.contains("planks") && !path.contains("brick");
        }
        // Glass blocks and panes not from this mod are also fair game.
        if (s.is(Tags.Blocks.GLASS_BLOCKS)
                || s.is(Tags.Blocks.GLASS_PANES)) {
            ResourceLocation gid = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(s.getBlock());
            // Glass whose namespace is thevillagefightsback is never dug.
            return gid == null || !gid.getNamespace().equals("thevillagefightsback");
        }
        return false;
    }

    @Override
    public void tick() {
        if (dig == null) return;
        Level level = mob.level();
        mob.getLookControl().setLookAt(dig.getX() + 0.5, dig.getY() + 0.5, dig.getZ() + 0.5);
        BlockState s = level.getBlockState(dig);
        float hardness = s.getDestroySpeed(level, dig);
        // Break time scales with hardness; blocks that need the correct tool take longer.
        float perTick = hardness <= 0 ? 1f : 1f / hardness / (s.requiresCorrectToolForDrops() ? 100f : 30f);
        progress += perTick;
        mob.swing(InteractionHand.MAIN_HAND);
        // Capped at 9, the last crack stage. Example: progress 0.45 shows stage 4.
        int stage = Math.min(9, (int) (progress * 10));
        if (stage != shownStage) {
            // Keyed by the mob id so each digger has its own overlay. It is resent only when the
            // stage changes.
            level.destroyBlockProgress(mob.getId(), dig, stage);
            shownStage = stage;
        }
        if (progress >= 1f) {
            level.destroyBlock(dig, false);
            // Must run before dig is reassigned, since it clears the overlay at the old position.
            clearProgress();
            LivingEntity target = mob.getTarget();
            // Chains straight into the next block without waiting for canUse.
            dig = target != null ? findDiggable(target) : null;
        }
    }

    @Override
    public void stop() {
        // Clears the overlay before dig is nulled, otherwise it would stay on the block.
        clearProgress();
        dig = null;
    }

    private void clearProgress() {
        if (dig != null) mob.level().destroyBlockProgress(mob.getId(), dig, -1);
        progress = 0f;
        shownStage = -1;
    }
}
