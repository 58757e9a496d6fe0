package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Limbo phantom. Ignores bedrock: while it overlaps bedrock it clips through
 * blocks, and bedrock does not block its line of sight. It still collides with
 * ordinary blocks whenever it is clear of bedrock.
 *
 * It is an aggressive, stronger phantom: it hunts players and mobs, but never
 * anything belonging to the Limbo faction, and never players wearing a full set
 * of Limbo gear.
 */
public class LimboPhantomEntity extends Phantom {
    private static final float SCALE = 3.0F;

    public LimboPhantomEntity(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.xpReward = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        // super.registerGoals() must run before the target goals are cleared. Otherwise the
        // vanilla targeting goals it adds would survive.
        super.registerGoals();
        // Replace vanilla targeting: aggro on any player or mob that isn't Limbo,
        // except players wearing a full set of Limbo gear.
        this.targetSelector.removeAllGoals(g -> true);
        // The constructor arguments are a random search interval of 10, mustSee false and
        // mustReach false. Targets are therefore picked without needing line of sight or a path.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(
                this, LivingEntity.class, 10, false, false,
                e -> e != this
                        && e.isAlive()
                        && !Factions.isLimbo(e)
                        && (e instanceof Player || e instanceof Mob)
                        && !(e instanceof Player pl && LimboGear.hasFullSet(pl))));
    }

    @Override
    public void tick() {
        long profileStart = ModProfiler.now();
        // Phase through blocks while overlapping bedrock, so the phantom doesn't
        // wedge itself in it. Cleared as soon as it is out of bedrock again.
        this.noPhysics = touchingBedrock();

        super.tick();

        // Carry a grabbed target along, and keep hunting.
        if (!this.level().isClientSide()) {
            tickGrab();
            tickMelee();
        }
        ModProfiler.add("limbo.phantom", profileStart);
    }

    /** Up close it also strikes its target directly. */
    private static final double MELEE_REACH = 1.6;
    private int meleeCooldown;

    private void tickMelee() {
        // While cooling down it neither checks range nor attacks.
        if (meleeCooldown > 0) { meleeCooldown--; return; }
        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive() || Factions.isLimbo(target)) return;
        // The gap is measured between box surfaces, not centres. For example, boxes 1 block apart
        // in both x and y give sqrt(2) ≈ 1.41, which is within reach.
        if (boxGap(this.getBoundingBox(), target.getBoundingBox()) > MELEE_REACH) return;
        this.swing(InteractionHand.MAIN_HAND);
        // Goes through the override below, so a landed strike can start a grab.
        this.doHurtTarget(target);
        meleeCooldown = 20; // 1s between hits at close range
    }

    /** Smallest gap between two axis-aligned boxes (0 when they overlap). */
    private static double boxGap(AABB a, AABB b) {
        // Each axis gap is 0 when the ranges overlap. For example, a.maxX = 2 and b.minX = 3.5
        // gives dx = 1.5.
        double dx = Math.max(0.0, Math.max(a.minX - b.maxX, b.minX - a.maxX));
        double dy = Math.max(0.0, Math.max(a.minY - b.maxY, b.minY - a.maxY));
        double dz = Math.max(0.0, Math.max(a.minZ - b.maxZ, b.minZ - a.maxZ));
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** After a landed hit it snatches a grabbable target and drags it along. */
    private static final int GRAB_DURATION = 100; // ~5s per grab
    private static final int GRAB_COOLDOWN = 60;  // pause before the next grab

    private LivingEntity grabbed;
    private int grabTicks;   // countdown while carrying; at 0 the grip breaks
    private int grabCooldown;

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        // A landed hit turns into a grab on the same victim, if allowed.
        if (hit && this.grabbed == null && this.grabCooldown <= 0
                && target instanceof LivingEntity le && canGrab(le)) {
            this.grabbed = le;
            this.grabTicks = GRAB_DURATION;
        }
        return hit;
    }

    private boolean canGrab(LivingEntity e) {
        // Anything but players, never Limbo entities, nothing too tall or already riding.
        return e.isAlive()
                && !(e instanceof Player) && !Factions.isLimbo(e)
                && e.getBbHeight() < 4.5f && !e.isPassenger();
    }

    private void tickGrab() {
        // The cooldown runs down even while nothing is held.
        if (this.grabCooldown > 0) this.grabCooldown--;
        if (this.grabbed == null) return;

        LivingEntity g = this.grabbed;
        // Post-decrement: starting at 100, the checks at 100..1 pass and the check at 0 releases,
        // so the victim is carried for 100 ticks. A victim in another level is also released.
        if (!g.isAlive() || g.level() != this.level() || grabTicks-- <= 0) {
            releaseGrab(); // victim gone, or the grip wore out
            return;
        }
        // Held just below the phantom, with collision and fall damage off.
        g.noPhysics = true;
        g.fallDistance = 0f;
        // getY() is the phantom's feet, so the victim's top hangs 0.15 below them.
        g.setPos(this.getX(), this.getY() - g.getBbHeight() - 0.15, this.getZ());
        g.setDeltaMovement(Vec3.ZERO);
        g.hurtMarked = true; // make the server sync the carried position
    }

    private void releaseGrab() {
        if (this.grabbed != null) {
            // Collision is restored before the reference is dropped. The cooldown starts only when
            // something was actually held.
            this.grabbed.noPhysics = false;
            this.grabbed = null;
            this.grabCooldown = GRAB_COOLDOWN;
        }
    }

    @Override
    public void remove(RemovalReason reason) {
        releaseGrab(); // never strand a victim with collision switched off
        super.remove(reason);
    }

    /** True if any block this phantom overlaps is bedrock. */
    private boolean touchingBedrock() {
        var box = this.getBoundingBox();
        // containing() on the max corner can include the next block when a box face lies exactly
        // on a block boundary.
        BlockPos min = BlockPos.containing(box.minX, box.minY, box.minZ);
        BlockPos max = BlockPos.containing(box.maxX, box.maxY, box.maxZ);
        for (BlockPos p : BlockPos.betweenClosed(min, max)) {
            if (this.level().getBlockState(p).is(Blocks.BEDROCK)) return true;
        }
        return false;
    }

    /**
     * AI line-of-sight ignores bedrock: if the default check fails, a second ray
     * check is made in which bedrock never blocks the view. Other blocks still do.
     */
    @Override
    public boolean hasLineOfSight(Entity entity) {
        // The cheaper vanilla check runs first. The march only runs when it fails.
        if (super.hasLineOfSight(entity)) return true;
        return clearIgnoringBedrock(this.getEyePosition(), entity.getEyePosition());
    }

    /** March from eye to eye in half-block steps; bedrock and air never block. */
    private boolean clearIgnoringBedrock(Vec3 from, Vec3 to) {
        Vec3 d = to.subtract(from);
        double dist = d.length();
        // Points under 1e-4 apart count as visible. Beyond 64 blocks the check fails at once
        // without marching.
        if (dist < 1.0e-4 || dist > 64.0) return dist <= 64.0;
        final double step = 0.5;
        Vec3 s = d.scale(step / dist);
        // n = floor(dist / 0.5). For example, 10.3 gives 20 samples, the last one at 10.0.
        int n = (int) (dist / step);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        Vec3 p = from;
        for (int i = 0; i < n; i++) {
            p = p.add(s);
            m.set(p.x, p.y, p.z);
            BlockState st = this.level().getBlockState(m);
            // Air, bedrock and blocks that are not view-blocking all let the ray pass.
            if (!st.is(Blocks.BEDROCK) && !st.isAir() && st.isViewBlocking(this.level(), m)) return false;
        }
        return true;
    }
}
