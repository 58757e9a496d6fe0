package com.example.villagefightsback.goal;

import com.example.villagefightsback.Factions;
import com.example.villagefightsback.GuardWeapons;
import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.NavThrottle;
import com.example.villagefightsback.UpgradeState;
import com.example.villagefightsback.VindictiveGuardEntity;
import com.example.villagefightsback.WindChargeEntity;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Combat duty for the upgraded guard. One behavior per tick, chosen in this
 * order ({@link #tick}): creeper target → crossbow only; airborne with the
 * mace → dive-and-smash; target beyond {@link #CROSSBOW_RANGE} → crossbow;
 * target more than {@link #CLIMB_THRESHOLD} blocks above the guard → scaffold
 * climb; mace with open headroom → wind-charge launch; otherwise slasher
 * melee.
 */
public class StageThreeGuardGoal extends Goal {

    /** Marks an arrow fired by this goal. */
    public static final String NBT_VIRUS_ARROW = "emerald_virus_arrow";

    /**
     * Targets farther than this (576 squared) are dropped by refreshTarget, and it is also the
     * radius of the fallback scan.
     */
    private static final double FOLLOW_RANGE = 24.0D;
    /** Beyond this range the guard uses the crossbow. */
    private static final double CROSSBOW_RANGE = 10.0D;
    /** Open blocks required above the guard's head before it commits to a launch. */
    private static final int MIN_HEADROOM = 6;
    /** Ticks between target re-scans. */
    private static final int RETARGET_INTERVAL = 10;

    /**
     * Ticks between crossbow shots: 25 ticks is 1.25 s at 20 ticks per second.
     */
    private static final int FIRE_INTERVAL = 25;
    private static final float ARROW_SPEED = 2.8F;

    /** Upward launch velocity (blocks/tick) for a wind-charge launch. */
    private static final double LAUNCH_VY = 1.2D;
    /**
     * The horizontal direction is normalised first, so this is the horizontal launch speed in
     * blocks per tick.
     */
    private static final double LAUNCH_HORIZ = 0.45D;
    private static final int LAUNCH_COOLDOWN = 25;

    /**
     * Squared distance: 9.0 means within 3 blocks at the moment of impact.
     */
    private static final double SMASH_RANGE_SQR = 9.0D;

    // Smash damage: base plus a bonus per block fallen, with the fall capped.
    private static final float MACE_BASE = 7.0F;
    /**
     * Example: a 10-block fall deals 7 + 10 * 3 = 37. Any fall past 20 counts as 20, so the most a
     * smash can deal is 7 + 60 = 67.
     */
    private static final float SMASH_PER_BLOCK = 3.0F;
    private static final float FALL_CAP = 20.0F;
    private static final int FIRE_ASPECT_SECONDS = 8;

    /**
     * fallDistance must be above this before a clutch water block is considered.
     */
    private static final double SAFE_FALL = 3.0D;

    /** Tick budget for a placed "clutch water" block before it's removed again. */
    private static final int CLUTCH_REMOVE_TICKS = 25;

    /**
     * Squared: melee reach is 2 blocks.
     */
    private static final double REACH_SQR = 4.0D;
    private static final int MELEE_COOLDOWN = 20;

    /** Height above the guard at which it starts climbing toward the target. */
    private static final double CLIMB_THRESHOLD = 3.0D;
    /**
     * Ticks between scaffold steps; each step lifts the guard one block.
     */
    private static final int CLIMB_INTERVAL = 3;

    private final PathfinderMob guard;
    private LivingEntity target;
    private int fireCooldown;
    private int launchCooldown;
    private int meleeCooldown;
    private int climbCooldown;
    /** Position of the one water block currently placed by this goal, so it
     * can be removed again once its timer runs out or the goal stops. */
    private BlockPos clutchPos;
    /**
     * Only meaningful while clutchPos is non-null.
     */
    private int clutchTimer;

    public StageThreeGuardGoal(PathfinderMob guard) {
        this.guard = guard;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // canUse rescans on every call, so a fresh start never runs on a stale target.
        refreshTarget();
        return this.target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Keep running while airborne even if the target is gone, so a dive
        // can still finish and the clutch water is handled.
        return (this.target != null && this.target.isAlive()) || !guard.onGround();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void stop() {
        // Any leftover clutch water is removed here, so the goal never leaves a block behind when
        // it ends.
        this.guard.setTarget(null);
        this.target = null;
        removeClutch();
    }

    @Override
    public void tick() {
        // All cooldowns run down every tick whichever branch runs, so fireCooldown can expire
        // while the guard is meleeing.
        if (fireCooldown > 0) fireCooldown--;
        if (launchCooldown > 0) launchCooldown--;
        if (meleeCooldown > 0) meleeCooldown--;
        if (climbCooldown > 0) climbCooldown--;

        // This runs before the fire check, so a clutch that expires this tick frees clutchPos and
        // fire water can go down in the same tick.
        tickClutch();
        // Drop water at the guard's own feet whenever it's burning.
        if (guard.isOnFire() && !guard.fireImmune()) {
            extinguishWithWater();
        }

        // A rescan every 10 ticks; between scans a dead target is caught by canContinueToUse.
        if (guard.tickCount % RETARGET_INTERVAL == 0) {
            refreshTarget();
        }
        LivingEntity t = this.target;
        if (t == null) {
            // Nothing to fight — if the guard is in the air, don't let it
            // fall unprotected.
            if (!guard.onGround()) {
                maybeWaterClutch();
            }
            return;
        }
        this.guard.setTarget(t);
        this.guard.getLookControl().setLookAt(t, 30.0F, 30.0F);

        // Upgraded and Vindictive guards get the mace branches.
        boolean hasMace = UpgradeState.isUpgraded(guard) || guard instanceof VindictiveGuardEntity;

        // dist is plain blocks, unlike the squared *_SQR constants compared elsewhere.
        double dist = guard.distanceTo(t);
        // Creepers always get the crossbow, whatever the distance and even while airborne.
        if (t instanceof Creeper) {
            crossbow(t, dist);
        } else if (hasMace && !guard.onGround()) {
            diveAndSmash(t);
        } else if (dist > CROSSBOW_RANGE) {
            crossbow(t, dist);
        } else if (t.getY() - guard.getY() > CLIMB_THRESHOLD) {
            // Midrange + target above the guard: walk under it, then pillar
            // up with scaffold blocks every CLIMB_INTERVAL ticks.
            climbWithScaffold(t, dist);
        } else if (hasMace && hasHeadroom()) {
            launchAt(t);
        } else {
            slasher(t, dist);
        }
    }

    private void crossbow(LivingEntity t, double dist) {
        setMainhand(GuardWeapons.crossbow());
        // Stand still and shoot: only close the gap when the target is
        // beyond 18 blocks.
        if (dist > 18.0D) {
            NavThrottle.follow(guard, t, 1.0D);
        } else {
            this.guard.getNavigation().stop();
        }
        // The cooldown resets only when a shot is fired, so a guard without line of sight fires as
        // soon as sight returns.
        if (fireCooldown <= 0 && this.guard.getSensing().hasLineOfSight(t)) {
            fireVirusArrow(t);
            fireCooldown = FIRE_INTERVAL;
        }
    }

    /**
     * Fires a tipped, non-pickup arrow at the target, tagged with
     * {@link #NBT_VIRUS_ARROW} and with +2 base damage.
     */
    private void fireVirusArrow(LivingEntity t) {
        Level level = this.guard.level();
        ItemStack tip = new ItemStack(Items.TIPPED_ARROW);
        // No base potion and no effects; only a custom colour is set.
        tip.set(DataComponents.POTION_CONTENTS, new PotionContents(
                Optional.empty(),
                Optional.of(0x2ECC40),
                List.of()));

        Arrow arrow = new Arrow(level, this.guard, tip, GuardWeapons.crossbow());
        double dx = t.getX() - this.guard.getX();
        // Aims from the arrow's spawn height to the target's mid-height.
        double dy = t.getY(0.5D) - arrow.getY();
        double dz = t.getZ() - this.guard.getZ();
        // Example: a target 20 blocks away horizontally gets 20 * 0.065 = 1.3 blocks of extra
        // lift.
        double dh = Math.sqrt(dx * dx + dz * dz);
        // +0.065 blocks of rise per block travelled (~3.7° upward aim) so the
        // shot doesn't dip under the target.
        arrow.shoot(dx, dy + dh * 0.065D, dz, ARROW_SPEED, 1.0F);
        arrow.getPersistentData().putBoolean(NBT_VIRUS_ARROW, true);
        arrow.setBaseDamage(arrow.getBaseDamage() + 2.0D);
        // Arrows from this goal can never be picked up.
        arrow.pickup = AbstractArrow.Pickup.DISALLOWED;

        level.playSound(null, this.guard.getX(), this.guard.getY(), this.guard.getZ(),
                SoundEvents.CROSSBOW_SHOOT, SoundSource.HOSTILE, 1.0F, 1.0F);
        level.addFreshEntity(arrow);
        this.guard.swing(InteractionHand.MAIN_HAND);
    }

    private void launchAt(LivingEntity t) {
        setMainhand(GuardWeapons.mace());

        // Close to within 4 blocks of the target before launching.
        if (guard.distanceToSqr(t) > 16.0D) {
            NavThrottle.follow(guard, t, 1.1D);
            return;
        }
        // The cooldown is checked after the approach, so the guard keeps closing in while waiting.
        if (launchCooldown > 0) return;

        Vec3 to = t.position().subtract(guard.position());
        double hl = Math.sqrt(to.x * to.x + to.z * to.z);
        // With the guard almost straight above or below the target, horizontal speed is zero (a
        // vertical launch) instead of dividing by near zero.
        double hx = hl > 1.0E-4D ? to.x / hl : 0.0D;
        double hz = hl > 1.0E-4D ? to.z / hl : 0.0D;

        guard.setDeltaMovement(hx * LAUNCH_HORIZ, LAUNCH_VY, hz * LAUNCH_HORIZ);
        guard.hasImpulse = true;
        // hurtMarked makes the server send the new velocity to clients.
        guard.hurtMarked = true;
        // Clears any earlier fall so the smash damage counts only the drop after this launch.
        guard.fallDistance = 0.0F;
        launchCooldown = LAUNCH_COOLDOWN;
        guard.level().playSound(null, guard.getX(), guard.getY(), guard.getZ(),
                SoundEvents.PHANTOM_FLAP, SoundSource.HOSTILE, 1.2F, 0.7F);
        // A cosmetic wind charge accompanies the jump.
        throwLaunchWindCharge();
    }

    private void diveAndSmash(LivingEntity t) {
        setMainhand(GuardWeapons.mace());

        // Gentle horizontal steer toward the target, added to the current
        // motion rather than overwriting it.
        Vec3 to = t.position().subtract(guard.position());
        double hl = Math.sqrt(to.x * to.x + to.z * to.z);
        // No steering within half a block horizontally. The 0.06 nudge adds up every tick while
        // farther out.
        if (hl > 0.5D) {
            Vec3 m = guard.getDeltaMovement();
            guard.setDeltaMovement(
                    m.x + (to.x / hl) * 0.06D,
                    m.y,
                    m.z + (to.z / hl) * 0.06D);
        }

        // Only treat this as an impact window once actually moving downward
        // with some fall built up, so the launch tick itself never smashes.
        boolean descending = guard.getDeltaMovement().y < 0.0D;
        // fallDistance above 0.6 is needed besides descending and within 3 blocks.
        if (descending && guard.distanceToSqr(t) <= SMASH_RANGE_SQR && guard.fallDistance > 0.6F) {
            smash(t);
        } else if (descending) {
            // Falling with nothing to smash yet — drop a clutch water block
            // if the ground is close enough.
            maybeWaterClutch();
        }
    }

    private void smash(LivingEntity t) {
        // Single hard impact hit, scaled by the fall.
        float fall = Math.min(guard.fallDistance, FALL_CAP);
        float dmg = MACE_BASE + fall * SMASH_PER_BLOCK;
        t.hurt(this.guard.damageSources().mobAttack(this.guard), dmg);
        t.igniteForSeconds(FIRE_ASPECT_SECONDS);
        this.guard.swing(InteractionHand.MAIN_HAND);
        this.guard.level().playSound(null, this.guard.getX(), this.guard.getY(), this.guard.getZ(),
                SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 0.8F, 1.4F);
        // Reset so the next dive's smash counts only its own fall.
        guard.fallDistance = 0.0F;

        // Chain to the nearest enemy (the struck target is excluded if it
        // died) and relaunch toward it if there's headroom.
        LivingEntity next = nearestEnemy(12.0D, t.isAlive() ? null : t, false);
        if (next != null && hasHeadroom()) {
            target = next;
            Vec3 to = next.position().subtract(guard.position());
            double hl = Math.sqrt(to.x * to.x + to.z * to.z);
            double hx = hl > 1.0E-4D ? to.x / hl : 0.0D;
            double hz = hl > 1.0E-4D ? to.z / hl : 0.0D;
            // The relaunch is weaker: 1.2 * 0.85 = 1.02 blocks per tick upward.
            guard.setDeltaMovement(hx * LAUNCH_HORIZ, LAUNCH_VY * 0.85D, hz * LAUNCH_HORIZ);
            guard.hasImpulse = true;
            guard.hurtMarked = true;
            throwLaunchWindCharge();
        }
    }

    /**
     * Clutch handler: when the guard has fallen past {@link #SAFE_FALL} and
     * no clutch block is active, place a water source at its feet once the
     * ground is close below, then remove it after
     * {@link #CLUTCH_REMOVE_TICKS}.
     */
    private void maybeWaterClutch() {
        // Only one clutch block exists at a time.
        if (clutchPos != null) return;
        if (guard.fallDistance <= (float) SAFE_FALL) return;

        // Probe a few blocks down from the guard's feet; only place the water
        // once the ground is within two blocks below.
        BlockPos feet = guard.blockPosition();
        Level level = guard.level();
        BlockPos ground = feet;
        int probe = 0;
        // Steps down at most three times. Water is placed only if a non-air block lies at most
        // three below the feet. Water, leaves or scaffold count as floor here.
        while (probe <= 2 && level.getBlockState(ground.below()).isAir()) {
            ground = ground.below();
            probe++;
        }
        // Returns without touching fallDistance, so the check repeats next tick.
        if (feet.getY() - ground.getY() > 2) return; // still well above a real floor

        // Only replaceable blocks (air, plants and similar) are ever overwritten.
        if (!level.getBlockState(feet).canBeReplaced()) return;

        // Flag 3 gives neighbour updates and sends the change to clients.
        level.setBlock(feet, Blocks.WATER.defaultBlockState(), 3);
        clutchPos = feet.immutable();
        clutchTimer = CLUTCH_REMOVE_TICKS;
        // After this a fresh fall past SAFE_FALL is needed before another clutch.
        guard.fallDistance = 0.0F;
    }

    /**
     * Immediate version of {@link #maybeWaterClutch} for when the guard is
     * on fire — same one-block water placement at its feet and the same
     * {@link #CLUTCH_REMOVE_TICKS} cleanup countdown, gated only on "not
     * already in a clutch". Also clears the guard's fire directly.
     */
    private void extinguishWithWater() {
        // Don't place a second water block while one is still waiting to be
        // cleaned up — its position would be lost and the water left behind.
        if (clutchPos != null) return;

        BlockPos feet = guard.blockPosition();
        Level level = guard.level();
        // If the feet block cannot be replaced, no water is placed and the fire is not cleared
        // either.
        if (!level.getBlockState(feet).canBeReplaced()) return;

        level.setBlock(feet, Blocks.WATER.defaultBlockState(), 3);
        clutchPos = feet.immutable();
        clutchTimer = CLUTCH_REMOVE_TICKS;
        // Fire is put out at once rather than left to contact with the water.
        guard.clearFire();
        level.playSound(null, guard.getX(), guard.getY(), guard.getZ(),
                SoundEvents.BUCKET_EMPTY, SoundSource.HOSTILE, 0.7F, 1.2F);
    }

    /** Called at the top of {@link #tick()}: counts down the active clutch
     * block's lifetime and removes it once the countdown hits zero. */
    private void tickClutch() {
        if (clutchPos == null) return;
        // With CLUTCH_REMOVE_TICKS = 25, the block goes on the 25th tick after placement.
        clutchTimer--;
        if (clutchTimer <= 0) {
            removeClutch();
        }
    }

    /** Removes the clutch water block if it's still water there, and forgets
     * its position either way. */
    private void removeClutch() {
        if (clutchPos == null) return;
        // If something else has replaced the water, it is left alone, but the position is still
        // forgotten.
        if (guard.level().getBlockState(clutchPos).is(Blocks.WATER)) {
            guard.level().setBlock(clutchPos, Blocks.AIR.defaultBlockState(), 3);
        }
        clutchPos = null;
    }

    private void slasher(LivingEntity t, double dist) {
        // Vindictive guards keep the slasher even at stage 4.
        boolean eradicate = UpgradeState.isStage4(guard) && !(guard instanceof VindictiveGuardEntity);
        setMainhand(eradicate ? GuardWeapons.eradicator() : GuardWeapons.slasher());
        NavThrottle.follow(guard, t, 1.15D);

        if (guard.distanceToSqr(t) <= REACH_SQR && meleeCooldown <= 0) {
            this.guard.swing(InteractionHand.MAIN_HAND);
            this.guard.doHurtTarget(t);
            meleeCooldown = MELEE_COOLDOWN;
        }
    }

    /**
     * Pillar climb: with the mace in hand, walk under the target; once within
     * one block horizontally, place a cheap scaffold block at the guard's feet
     * and move it one block up, every {@link #CLIMB_INTERVAL} ticks. If a
     * block is directly overhead, fall back to the crossbow.
     */
    private void climbWithScaffold(LivingEntity t, double dist) {
        setMainhand(GuardWeapons.mace());

        int gx = guard.getBlockX();
        int gy = guard.getBlockY();
        int gz = guard.getBlockZ();
        // Offsets in whole blocks between the target's column and the guard's.
        int hx = (int) Math.floor(t.getX()) - gx;
        int hz = (int) Math.floor(t.getZ()) - gz;

        // The guard counts as under the target anywhere in the 3x3 columns around it.
        if (Math.abs(hx) > 1 || Math.abs(hz) > 1) {
            // Not under the target yet — walk toward it.
            NavThrottle.goTo(guard, t.getX(), guard.getY(), t.getZ(), 1.15D);
            return;
        }

        if (climbCooldown > 0) return;
        Level level = guard.level();
        BlockPos feet = new BlockPos(gx, gy, gz);
        // Only the single block right above the feet is checked.
        if (level.getBlockState(feet.above()).blocksMotion()) {
            // Ceiling directly overhead — shoot instead of climbing into it.
            crossbow(t, dist);
            return;
        }
        // If the feet block can't be replaced, no scaffold is placed but the guard is still
        // lifted.
        if (level.getBlockState(feet).canBeReplaced()) {
            level.setBlock(feet, ModBlocks.CHEAP_SCAFFOLD.get().defaultBlockState(), 3);
        }
        this.guard.getNavigation().stop();
        // Teleports one block up, centred on the column, and clears fallDistance so pillar steps
        // never build up fall damage.
        this.guard.setPos(gx + 0.5D, gy + 1.0D, gz + 0.5D);
        this.guard.fallDistance = 0.0F;
        climbCooldown = CLIMB_INTERVAL;
    }

    /**
     * Throws a cosmetic wind charge straight down off the guard to accompany
     * a launch. Server side only.
     */
    private void throwLaunchWindCharge() {
        Level level = this.guard.level();
        if (level.isClientSide()) return;
        WindChargeEntity charge = new WindChargeEntity(level, this.guard)
                .setCosmetic(true);
        charge.setPos(this.guard.getX(), this.guard.getY() + 0.1D, this.guard.getZ());
        // A pitch of 90 fires straight down.
        charge.shootFromRotation(this.guard, 90.0F, 0.0F, 0.0F, 1.2F, 0.0F);
        level.addFreshEntity(charge);
    }

    private void setMainhand(ItemStack template) {
        // Called every tick; only swap when the item actually differs so the
        // held stack isn't replaced needlessly.
        if (this.guard.getMainHandItem().getItem() != template.getItem()) {
            this.guard.setItemSlot(EquipmentSlot.MAINHAND, template.copy());
            // A drop chance of zero keeps these weapons from dropping on death.
            this.guard.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        }
    }

    private boolean hasHeadroom() {
        // No launch at all unless the mace is available.
        if (!GuardWeapons.hasMace()) return false;
        // Counts from the block containing the eyes. All six blocks above it must be air; water or
        // scaffold counts as blocked.
        BlockPos head = BlockPos.containing(guard.getX(), guard.getEyeY(), guard.getZ());
        for (int i = 1; i <= MIN_HEADROOM; i++) {
            if (!guard.level().getBlockState(head.above(i)).isAir()) return false;
        }
        return true;
    }

    private void refreshTarget() {
        // The mob's own target first (unless a faction-mate); otherwise hold
        // the current one if still valid, else scan for the nearest threat.
        LivingEntity ext = guard.getTarget();
        if (ext != null && ext.isAlive() && !isFactionMate(ext)
                && guard.distanceToSqr(ext) <= FOLLOW_RANGE * FOLLOW_RANGE) {
            this.target = ext;
            return;
        }
        if (this.target != null && this.target.isAlive() && !isFactionMate(this.target)
                && guard.distanceToSqr(this.target) <= FOLLOW_RANGE * FOLLOW_RANGE) return;
        // The normal scan includes creepers; the smash chain excludes them.
        this.target = nearestEnemy(FOLLOW_RANGE, null, true);
    }

    /** Both this guard and the candidate are in the infected faction — the
     * single condition both {@link #refreshTarget} and
     * {@link #nearestEnemy}'s own scan filter by. */
    private boolean isFactionMate(LivingEntity e) {
        // For a guard that isn't infected this is always false.
        return Factions.isInfected(guard) && Factions.isInfected(e);
    }

    private LivingEntity nearestEnemy(double radius, LivingEntity exclude, boolean includeCreepers) {
        AABB box = guard.getBoundingBox().inflate(radius);
        LivingEntity best = null;
        // Starts at radius squared, so entities in the box corners beyond the radius are skipped.
        // With <=, a tie keeps the later entity.
        double bestD = radius * radius;
        for (LivingEntity e : guard.level().getEntitiesOfClass(LivingEntity.class, box,
                x -> x != guard && x != exclude
                        && Factions.isVillageThreat(x)
                        && !Factions.isSparedByVillage(x)
                        && !isFactionMate(x)
                        && (includeCreepers || !(x instanceof Creeper))
                        && x.isAlive())) {
            double d = guard.distanceToSqr(e);
            if (d <= bestD) {
                bestD = d;
                best = e;
            }
        }
        return best;
    }

    private ServerLevel server() {
        return (ServerLevel) guard.level();
    }
}
