/*
 * A warden-based boss runs its own server-side fight loop from customServerAiStep. Each step
 * advances its timers, breaks blocks it overlaps and then commits to at most one action, checked
 * in priority order: green wave, jump, spin, melee, then walk or teleport. Kills reach
 * registerKill from the green wave and from onDirectKill. At 64 kills, winAndRevert places a brain
 * node block, erases the village record and discards the entity. When the last such entity in a
 * level is destroyed, revertAllVindictive replaces every vindictive guard and gigachad there with
 * a friendly counterpart.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.wall.WallBuild;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Multi-tick actions are stored in plain fields (spinTicks, jumping, golemSummonTimer), so
 * customServerAiStep can resume them across ticks without any goal selector.
 */
public class UnleashedBrainNodeEntity extends BrainNodeWardenEntity {

    private static final String NBT_KILLS = "vgun_unleashed_kills";
    private static final String NBT_EMERGE = "vgun_unleashed_emerge";
    /**
     * registerKill compares with >=, and the reverted latch makes the win fire only once even if
     * kills keep arriving.
     */
    public static final int KILLS_TO_WIN = 64;
    /**
     * Counted down only while the pose is EMERGING or DIGGING; at 20 ticks per second, 134 ticks
     * is about 6.7 seconds of lockout.
     */
    private static final int EMERGE_TICKS = 134;
    /**
     * Used both as the follow-range attribute and as the inflation of an axis-aligned box, so
     * scans cover a cube around the entity, not a sphere.
     */
    private static final double DETECT_RANGE = 64.0;
    /**
     * Squared so it can be compared with distanceToSqr without a square root, which gives a reach
     * of 3 blocks.
     */
    private static final double MELEE_REACH_SQR = 3.0 * 3.0;
    /**
     * Cooldowns are in AI ticks and decrement only once emerging has ended; for example, 600 ticks
     * is 30 seconds between green waves.
     */
    private static final int MELEE_CD = 10;
    private static final int GREEN_WAVE_CD = 600;
    private static final int JUMP_CD = 240;
    private static final int CIRCULAR_CD = 360;
    private static final double WALK_SPEED = 1.25;

    /**
     * Players are added and removed through the seen-by-player hooks, and registerKill and
     * readAdditionalSaveData rewrite the name with the kill tally.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.literal("Vindictive Village Spirit"),
            BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    private static final int BOSS_HEARTBEAT_INTERVAL = 16;
    /**
     * Starts at 0, so the first AI step plays a heartbeat immediately.
     */
    private int heartbeatTimer;

    private int killCount;
    private int emergeTicks = EMERGE_TICKS;
    /**
     * Set to 60 by finalizeSpawn; while it is above zero the glowing tag is forced on.
     */
    private int glowTicks;
    /**
     * Latches once the kill goal is reached, which blocks further kill counting and gigachad
     * summons.
     */
    private boolean reverted;

    private int golemSummonTimer;
    /**
     * Taken at jump start and consumed by summonGigachad once golemSummonTimer reaches zero.
     */
    private BlockPos golemSummonPos;
    private static final int GOLEM_SUMMON_DELAY = 12;
    private static final int MAX_GIGACHADS = 5;

    @Nullable
    private LivingEntity currentTarget;
    private int greenWaveCd;
    private int jumpCd;
    private int circularCd;
    private int meleeCd;
    /**
     * Unlike the cooldowns above, retargetCd and repathCd are decremented inside their own checks
     * and only on ticks that reach those checks.
     */
    private int retargetCd;
    private int teleportCd;
    private int repathCd;

    private boolean jumping;
    /**
     * Counts ticks since takeoff, so tickJump can ignore ground contact at the start and time out
     * a jump that never lands.
     */
    private int jumpWatch;
    private static final int MIN_JUMP_HEADROOM = 6;
    private static final double JUMP_VELOCITY = 1.2;

    private int spinTicks;
    private float spinAngle;
    /**
     * 24 steps at 15 degrees per tick sweep exactly 360 degrees.
     */
    private static final int CIRCULAR_STEPS = 24;

    private static final int MAX_GUARDS = 20;

    public UnleashedBrainNodeEntity(EntityType<? extends Warden> type, Level level) {
        super(type, level);
        this.bossBar.setDarkenScreen(true);
        this.xpReward = 500;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, net.minecraft.world.damagesource.DamageSource source,
                                       boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        this.spawnAtLocation(new ItemStack(ModBlocks.VILLAGE_BRAIN_NODE_ITEM.get()));
        this.spawnAtLocation(new ItemStack(ModBlocks.FERTILE_SCULK_CATALYST_ITEM.get()));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Warden.createAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FOLLOW_RANGE, DETECT_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ARMOR, 20.0)
                .add(Attributes.ARMOR_TOUGHNESS, 8.0);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor lvl, DifficultyInstance diff, MobSpawnType reason,
                                        @Nullable SpawnGroupData data) {
        // The base spawn logic runs first, and then the pose is forced to EMERGING, so the emerge
        // lockout applies to every spawn path that calls this.
        SpawnGroupData r = super.finalizeSpawn(lvl, diff, reason, data);
        this.setPose(Pose.EMERGING);
        this.emergeTicks = EMERGE_TICKS;
        this.glowTicks = 60;
        this.playSound(SoundEvents.WARDEN_EMERGE, 5.0F, 0.8F);
        return r;
    }

    @Override
    public void tick() {
        long start = ModProfiler.now();
        super.tick();
        ModProfiler.add("boss.tick", start);
    }

    @Override
    protected void customServerAiStep() {
        if (!(this.level() instanceof ServerLevel sl)) return;

        // Decrement-then-test with a reset to 16 gives one heartbeat every 16 AI ticks.
        if (--this.heartbeatTimer <= 0) {
            this.playSound(SoundEvents.WARDEN_HEARTBEAT, 4.0F, 1.0F);
            this.heartbeatTimer = BOSS_HEARTBEAT_INTERVAL;
        }

        if (this.glowTicks > 0) {
            this.setGlowingTag(true);
            // Clears the tag on the exact tick the counter hits zero, so the glow lasts glowTicks
            // AI steps.
            if (--this.glowTicks == 0) this.setGlowingTag(false);
        }

        // The summon timer runs before the emerge check, so a pending summon still fires while the
        // boss is locked in a pose.
        if (this.golemSummonTimer > 0) {
            if (--this.golemSummonTimer == 0) summonGigachad(sl);
        }

        this.bossBar.setProgress(this.getHealth() / this.getMaxHealth());

        // Returning here skips every cooldown decrement as well as targeting, so all abilities
        // stay frozen until the pose ends.
        if (this.hasPose(Pose.EMERGING) || this.hasPose(Pose.DIGGING)) {
            if (--this.emergeTicks <= 0) this.setPose(Pose.STANDING);
            this.getNavigation().stop();
            return;
        }

        if (this.greenWaveCd > 0) this.greenWaveCd--;
        if (this.jumpCd > 0) this.jumpCd--;
        if (this.circularCd > 0) this.circularCd--;
        if (this.meleeCd > 0) this.meleeCd--;
        if (this.teleportCd > 0) this.teleportCd--;

        // Breaks overlapping blocks only on even tick counts, which halves the cost.
        if ((this.tickCount & 1) == 0) breakBlocksAround(sl);

        // A spin or jump in progress owns the whole tick, so no retargeting, movement or new
        // ability can start until it ends.
        if (this.spinTicks > 0) {
            tickCircular(sl);
            return;
        }

        if (this.jumping) {
            tickJump(sl);
            return;
        }

        // The nearest hostile is re-picked every 20 ticks; between picks a target that dies leaves
        // the boss idle until the next pick.
        if (--this.retargetCd <= 0) {
            this.currentTarget = pickTarget(sl, false);
            this.retargetCd = 20;
        }
        LivingEntity t = this.currentTarget;
        if (t == null || !t.isAlive()) {
            this.getNavigation().stop();
            return;
        }

        this.getLookControl().setLookAt(t, 30.0F, 30.0F);
        double distSqr = this.distanceToSqr(t);

        // greenWaveCd starts at 0, so the first action after emerging is always a green wave. The
        // wave picks its own target by highest health, not currentTarget.
        if (this.greenWaveCd <= 0) {
            greenWave(sl);
            this.greenWaveCd = GREEN_WAVE_CD;
            return;
        }

        // Counts hostiles in the bounding box grown by 10 on each side. A jump needs at least two
        // of them and clear headroom, while a spin needs only one. With a single nearby player,
        // the jump is skipped and a spin starts if its cooldown is ready.
        int near = countTargetsWithin(sl, 10.0);
        if (this.jumpCd <= 0 && near > 1 && hasJumpRoom(sl)) {
            startJump(t);
            this.jumpCd = JUMP_CD;
            return;
        }

        if (this.circularCd <= 0 && near >= 1) {
            startCircular();
            this.circularCd = CIRCULAR_CD;
            return;
        }

        if (distSqr <= MELEE_REACH_SQR) {
            this.getNavigation().stop();
            if (this.meleeCd <= 0) {
                this.swing(InteractionHand.MAIN_HAND);
                this.doHurtTarget(t);
                this.meleeCd = MELEE_CD;
            }
            return;
        }

        boolean moving;
        // A new path is requested every 10 ticks. In between, "moving" is inferred from whether
        // the current path is unfinished.
        if (--this.repathCd <= 0) {
            moving = this.getNavigation().moveTo(t, WALK_SPEED);
            this.repathCd = 10;
        } else {
            moving = !this.getNavigation().isDone();
        }
        // Teleports when pathing fails or the target is more than 24 blocks away (576 squared).
        // The 40-tick cooldown caps this at once every 2 seconds.
        if (!moving || distSqr > 24.0 * 24.0) {
            if (this.teleportCd <= 0) {
                teleportTowards(sl, t);
                this.teleportCd = 40;
            }
        }
    }

    private void greenWave(ServerLevel sl) {
        LivingEntity t = pickTarget(sl, true);
        if (t == null) return;
        // The beam starts 1.6 blocks above the feet and aims at the target's eye position.
        Vec3 origin = this.position().add(0.0, 1.6, 0.0);
        Vec3 dir = t.getEyePosition().subtract(origin).normalize();
        double range = 100.0;
        double radius = 5.0;
        // Particles are drawn at whole-block steps from 1 to 106, so the visible beam runs 6
        // blocks past the 100-block hit segment.
        for (int i = 1; i < range + 7.0; i++) {
            Vec3 p = origin.add(dir.scale(i));
            sl.sendParticles(ModParticles.GREEN_SONIC_BOOM.get(),
                    p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        this.playSound(SoundEvents.WARDEN_SONIC_BOOM, 3.0F, 1.3F);
        Vec3 end = origin.add(dir.scale(range));
        // The broad query box spans the segment and is grown by 5. The precise test then grows
        // each entity's box by 5 and accepts it if the origin is inside or the segment crosses it,
        // so the hit width is box-shaped, not round.
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                new AABB(origin, end).inflate(radius), this::isHostileTarget)) {
            AABB box = e.getBoundingBox().inflate(radius);
            if (box.contains(origin) || box.clip(origin, end).isPresent()) {
                // Every entity hit counts as a kill, so one wave can advance the tally by several.
                LimboDimension.sendToLimbo(e);
                registerKill();
            }
        }
    }

    /**
     * Horizontal push is the unit vector toward the target scaled by 0.5. For an offset of (3, y,
     * 4), hl = 5, giving a velocity of (0.3, 1.2, 0.4). A target almost straight above gives a
     * purely vertical jump.
     */
    private void startJump(LivingEntity t) {
        Vec3 to = t.position().subtract(this.position());
        double hl = Math.sqrt(to.x * to.x + to.z * to.z);
        double hx = hl > 1.0e-4 ? to.x / hl : 0.0;
        double hz = hl > 1.0e-4 ? to.z / hl : 0.0;
        this.setDeltaMovement(hx * 0.5, JUMP_VELOCITY, hz * 0.5);
        this.hasImpulse = true;
        this.hurtMarked = true;
        // Cleared so that falling before takeoff does not carry into the landing.
        this.fallDistance = 0.0F;
        this.jumping = true;
        this.jumpWatch = 0;
        // The gigachad appears at the takeoff block 12 ticks later, whether or not the jump has
        // landed by then.
        this.golemSummonPos = this.blockPosition();
        this.golemSummonTimer = GOLEM_SUMMON_DELAY;
        this.playSound(SoundEvents.WARDEN_ATTACK_IMPACT, 2.0F, 0.6F);
    }

    private void tickJump(ServerLevel sl) {
        this.jumpWatch++;
        // Ground contact is ignored for the first 6 ticks because the boss is still standing on
        // the ground right after takeoff. After 100 ticks the jump ends silently, with no landing
        // effects.
        if (this.jumpWatch > 6 && this.onGround()) {
            jumpLand(sl);
            this.jumping = false;
        } else if (this.jumpWatch > 100) {
            this.jumping = false;
        }
    }

    private void jumpLand(ServerLevel sl) {
        UnleashedManager.shakeNearby(sl, this, 0.9F, 14);
        sl.sendParticles(ParticleTypes.SONIC_BOOM, this.getX(), this.getY() + 0.2, this.getZ(),
                8, 1.0, 0.2, 1.0, 0.0);
        this.playSound(SoundEvents.WARDEN_SONIC_BOOM, 3.0F, 0.6F);
        // The box query is trimmed by a squared-distance check between entity positions, which
        // makes the blast radius 10 blocks from the boss's position.
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(10.0), this::isHostileTarget)) {
            if (this.distanceToSqr(e) > 10.0 * 10.0) continue;
            e.hurt(this.damageSources().magic(), 18.0F);
            EmeraldVirus.infect(e, 0);
            // Only vertical motion is replaced with 1.2; each victim's horizontal motion is kept.
            e.setDeltaMovement(e.getDeltaMovement().x, JUMP_VELOCITY, e.getDeltaMovement().z);
            e.hasImpulse = true;
            e.hurtMarked = true;
        }
    }

    private void startCircular() {
        this.spinTicks = CIRCULAR_STEPS;
        this.spinAngle = this.getYRot();
        // Emptying the set allows each target to be hit once per spin, not once per tick.
        this.spinHit.clear();
        this.playSound(SoundEvents.WARDEN_ROAR, 3.0F, 1.2F);
    }

    private void tickCircular(ServerLevel sl) {
        double rad = Math.toRadians(this.spinAngle);
        // Yaw to direction: 0 degrees gives (0, 0, 1) and 90 degrees gives (-1, 0, 0), matching
        // the entity's facing.
        Vec3 dir = new Vec3(-Math.sin(rad), 0.0, Math.cos(rad));
        Vec3 origin = this.position().add(0.0, 1.0, 0.0);
        double range = 24.0;

        for (int i = 1; i < range; i++) {
            Vec3 p = origin.add(dir.scale(i));
            sl.sendParticles(ModParticles.GREEN_SONIC_BOOM.get(),
                    p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }

        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                new AABB(origin, origin.add(dir.scale(range))).inflate(1.5),
                this::isHostileTarget)) {
            // The entity's center is projected onto the beam. It is rejected if the projection
            // falls outside 0 to 24 or the perpendicular distance exceeds 1.6.
            Vec3 c = e.position().add(0.0, e.getBbHeight() * 0.5, 0.0);
            double along = c.subtract(origin).dot(dir);
            if (along < 0 || along > range) continue;
            if (origin.add(dir.scale(along)).distanceTo(c) > 1.6) continue;
            // add returns false for an id already present, which skips repeat hits within the same
            // spin.
            if (!this.spinHit.add(e.getId())) continue;
            e.hurt(this.damageSources().sonicBoom(this), 10.0F);
            EmeraldVirus.infect(e, 0);
        }

        this.spinAngle += 15.0F;
        this.setYRot(this.spinAngle);
        this.setYBodyRot(this.spinAngle);
        // The head is aligned only on the final step, after the body has turned through the full
        // circle.
        if (--this.spinTicks <= 0) this.setYHeadRot(this.spinAngle);
    }

    private final Set<Integer> spinHit = new HashSet<>();

    @Override
    public boolean doHurtTarget(net.minecraft.world.entity.Entity target) {
        boolean r = super.doHurtTarget(target);
        // The extra effects apply only when the base attack lands. Slowness amplifier 3 is level
        // IV, lasting 60 ticks.
        if (r && target instanceof LivingEntity le) {
            EmeraldVirus.infect(le, 0);
            le.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 3, false, true));
            le.igniteForSeconds(5.0F);
            applyBigKnockback(le);
        }
        return r;
    }

    /**
     * Pushes the target away horizontally at speed 2.6 and upward at 1.0. For an offset of (3, 4),
     * the velocity is (1.56, 1.0, 2.08). If the two overlap, the boss's facing is used as the
     * direction instead.
     */
    private void applyBigKnockback(LivingEntity target) {
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0e-4) {
            dx = -Math.sin(this.getYRot() * Mth.DEG_TO_RAD);
            dz = Math.cos(this.getYRot() * Mth.DEG_TO_RAD);
            len = 1.0;
        }
        target.setDeltaMovement(dx / len * 2.6, 1.0, dz / len * 2.6);
        target.hasImpulse = true;
        target.hurtMarked = true;
    }

    /**
     * Makes up to 10 tries at a point within 2.5 blocks of the target on x and z, at the target's
     * own y, and stops at the first success. The sound reads the position after the move, so it
     * plays at the arrival point.
     */
    private void teleportTowards(ServerLevel sl, LivingEntity t) {
        for (int i = 0; i < 10; i++) {
            double tx = t.getX() + (this.random.nextDouble() - 0.5) * 5.0;
            double ty = t.getY();
            double tz = t.getZ() + (this.random.nextDouble() - 0.5) * 5.0;
            if (this.randomTeleport(tx, ty, tz, true)) {
                sl.playSound(null, this.getX(), this.getY(), this.getZ(),
                        SoundEvents.ENDERMAN_TELEPORT, this.getSoundSource(), 1.0F, 0.7F);
                return;
            }
        }
    }

    private void breakBlocksAround(ServerLevel sl) {
        long start = ModProfiler.now();
        // Raising the lower bound by 0.2 leaves out the block level the feet stand on, so the boss
        // does not dig downward.
        AABB box = this.getBoundingBox().inflate(0.15);
        for (BlockPos p : BlockPos.betweenClosed(
                (int) Math.floor(box.minX), (int) Math.floor(box.minY + 0.2), (int) Math.floor(box.minZ),
                (int) Math.floor(box.maxX), (int) Math.floor(box.maxY), (int) Math.floor(box.maxZ))) {
            BlockState s = sl.getBlockState(p);
            if (s.isAir()) continue;
            // Very blast-resistant blocks and blocks with negative hardness, which are
            // unbreakable, are left intact. destroyBlock with false drops no items.
            if (s.getBlock().getExplosionResistance() >= 1200.0F) continue;
            if (s.getDestroySpeed(sl, p) < 0.0F) continue;
            sl.destroyBlock(p, false);
        }
        ModProfiler.add("boss.breakBlocks", start);
    }

    private boolean hasJumpRoom(ServerLevel sl) {
        // The check starts at the first block above the head. Any non-air block in the next 6,
        // even a torch, cancels the jump.
        BlockPos head = this.blockPosition().above((int) Math.ceil(this.getBbHeight()));
        for (int i = 0; i < MIN_JUMP_HEADROOM; i++) {
            if (!sl.getBlockState(head.above(i)).isAir()) return false;
        }
        return true;
    }

    /**
     * With highestHp it picks the highest health, starting from -1 so any living candidate
     * qualifies; otherwise it picks the smallest squared distance. Ties keep the first entity
     * found, and it returns null when nothing qualifies.
     */
    @Nullable
    private LivingEntity pickTarget(ServerLevel sl, boolean highestHp) {
        LivingEntity best = null;
        double bestKey = highestHp ? -1.0 : Double.MAX_VALUE;
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(DETECT_RANGE), this::isHostileTarget)) {
            if (highestHp) {
                if (e.getHealth() > bestKey) {
                    bestKey = e.getHealth();
                    best = e;
                }
            } else {
                double d = this.distanceToSqr(e);
                if (d < bestKey) {
                    bestKey = d;
                    best = e;
                }
            }
        }
        return best;
    }

    private int countTargetsWithin(ServerLevel sl, double radius) {
        return sl.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(radius), this::isHostileTarget).size();
    }

    /**
     * Villagers and passive mobs never qualify. Players qualify only outside creative and
     * spectator, and other mobs only if they implement Enemy, unless Factions marks them infected
     * or a champion.
     */
    private boolean isHostileTarget(LivingEntity e) {
        if (e == this || !e.isAlive()) return false;
        if (Factions.isInfected(e) || Factions.isVillageChampion(e)) return false;
        if (e instanceof Player p) return !p.isCreative() && !p.isSpectator();
        return e instanceof Enemy;
    }

    private static void revertPuff(ServerLevel sl, BlockPos p) {
        sl.sendParticles(ParticleTypes.SCULK_SOUL,
                p.getX() + 0.5, p.getY() + 1.0, p.getZ() + 0.5, 18, 0.4, 0.6, 0.4, 0.02);
        sl.playSound(null, p, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 0.8F, 1.4F);
    }

    /**
     * Counts guards in the detection cube. It answers false off the server side.
     */
    public boolean canMakeGuard() {
        if (this.level() instanceof ServerLevel sl) {
            return sl.getEntitiesOfClass(VindictiveGuardEntity.class,
                    this.getBoundingBox().inflate(DETECT_RANGE)).size() < MAX_GUARDS;
        }
        return false;
    }

    /**
     * Does not check canMakeGuard itself, so callers must do that.
     */
    public void onDirectKill(LivingEntity victim) {
        if (this.level() instanceof ServerLevel sl) {
            spawnVindictiveGuard(sl, victim.blockPosition());
            registerKill();
        }
    }

    public void registerKill() {
        if (this.reverted) return;
        this.killCount++;
        this.bossBar.setName(Component.literal(
                "Vindictive Village Spirit  (" + this.killCount + "/" + KILLS_TO_WIN + ")"));
        // The latch is set before winAndRevert runs, so a kill registered during the revert is
        // ignored.
        if (this.killCount >= KILLS_TO_WIN && this.level() instanceof ServerLevel sl) {
            this.reverted = true;
            winAndRevert(sl);
        }
    }

    public int getKillCount() { return this.killCount; }

    private void spawnVindictiveGuard(ServerLevel sl, BlockPos pos) {
        VindictiveGuardEntity g = ModEntities.VINDICTIVE_GUARD.get().create(sl);
        if (g == null) return;
        g.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                this.random.nextFloat() * 360.0F, 0.0F);
        g.finalizeSpawn(sl, sl.getCurrentDifficultyAt(pos), MobSpawnType.MOB_SUMMONED, null);
        // Forced adult after finalizeSpawn, which may have rolled a baby.
        g.setBaby(false);
        sl.addFreshEntity(g);
        sl.sendParticles(ParticleTypes.SCULK_SOUL,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 24, 0.4, 0.6, 0.4, 0.02);
        sl.sendParticles(ParticleTypes.SCULK_CHARGE_POP,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 12, 0.4, 0.6, 0.4, 0.0);
        sl.playSound(null, pos, SoundEvents.SCULK_CATALYST_BLOOM, this.getSoundSource(), 1.0F, 1.3F);
    }

    private void summonGigachad(ServerLevel sl) {
        // The position is cleared before any early return, so a stale position can never trigger a
        // second summon.
        BlockPos at = this.golemSummonPos;
        this.golemSummonPos = null;
        if (at == null || this.reverted) return;
        if (sl.getEntitiesOfClass(VindictiveGigachadEntity.class,
                this.getBoundingBox().inflate(DETECT_RANGE)).size() >= MAX_GIGACHADS) return;
        VindictiveGigachadEntity g = ModEntities.VINDICTIVE_GIGACHAD.get().create(sl);
        if (g == null) return;
        g.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                this.random.nextFloat() * 360.0F, 0.0F);
        g.finalizeSpawn(sl, sl.getCurrentDifficultyAt(at), MobSpawnType.MOB_SUMMONED, null);
        sl.addFreshEntity(g);
        sl.sendParticles(ParticleTypes.SCULK_SOUL,
                at.getX() + 0.5, at.getY() + 1.0, at.getZ() + 0.5, 24, 0.5, 0.8, 0.5, 0.02);
        sl.playSound(null, at, SoundEvents.SCULK_CATALYST_BLOOM, this.getSoundSource(), 1.2F, 0.7F);
    }

    private void winAndRevert(ServerLevel sl) {
        BlockPos at = this.blockPosition();
        GlobalPos gp = GlobalPos.of(sl.dimension(), at);
        BrainNodeData data = BrainNodeData.get(sl.getServer());
        data.eraseVillage(gp);
        WallBuild.clearPlan(gp);
        // Flag 3 both updates neighbours and sends the change to clients. The message goes only to
        // players in this level.
        sl.setBlock(at, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        sl.players().forEach(p -> p.displayClientMessage(
                Component.literal("§5The Village Brain Node is reborn. The village rises again."), false));
        this.bossBar.removeAllPlayers();
        // discard passes through the remove override below, so if this is the last spirit in the
        // level, its minions are reverted too.
        this.discard();
    }

    private static final ResourceLocation GUARD_ID =
            ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");

    public static void revertAllVindictive(ServerLevel sl) {
        // Matches are gathered before any are discarded, which avoids removing entities while
        // iterating the level's entity list.
        java.util.List<VindictiveGuardEntity> guards = new java.util.ArrayList<>();
        java.util.List<VindictiveGigachadEntity> gigas = new java.util.ArrayList<>();
        for (net.minecraft.world.entity.Entity e : sl.getAllEntities()) {
            if (e instanceof VindictiveGuardEntity vg) {
                guards.add(vg);
            } else if (e instanceof VindictiveGigachadEntity vgc) {
                gigas.add(vgc);
            }
        }

        net.minecraft.world.entity.EntityType<?> guardType =
                com.example.villagefightsback.compat.MCACompat.entityTypeOrNull(GUARD_ID);
        // Vindictive guards are discarded even when the guard type cannot be resolved; in that
        // case no replacement is spawned.
        for (VindictiveGuardEntity vg : guards) {
            BlockPos p = vg.blockPosition();
            float yaw = vg.getYRot();
            vg.discard();
            if (guardType == null) continue;
            if (!(guardType.create(sl) instanceof net.minecraft.world.entity.Mob guard)) continue;
            guard.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, yaw, 0.0F);
            // Marked upgraded before finalizeSpawn so that spawn setup sees the flag.
            UpgradeState.setUpgraded(guard);
            guard.finalizeSpawn(sl, sl.getCurrentDifficultyAt(p), MobSpawnType.MOB_SUMMONED, null);
            sl.addFreshEntity(guard);
            revertPuff(sl, p);
        }

        for (VindictiveGigachadEntity vgc : gigas) {
            BlockPos p = vgc.blockPosition();
            float yaw = vgc.getYRot();
            vgc.discard();
            GigachadGolemEntity g = ModEntities.GIGACHAD_GOLEM.get().create(sl);
            if (g == null) continue;
            g.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, yaw, 0.0F);
            g.finalizeSpawn(sl, sl.getCurrentDifficultyAt(p), MobSpawnType.MOB_SUMMONED, null);
            sl.addFreshEntity(g);
            revertPuff(sl, p);
        }
    }

    private boolean isLastSpiritIn(ServerLevel sl) {
        for (net.minecraft.world.entity.Entity e : sl.getAllEntities()) {
            // Dead or already removed spirits are ignored, so a spirit mid-removal does not block
            // the revert.
            if (e != this && e instanceof UnleashedBrainNodeEntity other
                    && other.isAlive() && !other.isRemoved()) {
                return false;
            }
        }
        return true;
    }

    @Override public boolean fireImmune() { return true; }
    @Override public void igniteForTicks(int ticks) {}
    /**
     * Rejects every effect, including beneficial ones.
     */
    @Override public boolean canBeAffected(MobEffectInstance effect) { return false; }
    @Override public boolean canFreeze() { return false; }
    @Override public boolean causeFallDamage(float distance, float multiplier,
                                             net.minecraft.world.damagesource.DamageSource source) {
        return false;
    }

    /**
     * Never despawns by distance, so the fight persists while players are away.
     */
    @Override public boolean removeWhenFarAway(double d) { return false; }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossBar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossBar.removePlayer(player);
    }

    @Override
    public void remove(RemovalReason reason) {
        // The boss bar is cleared for every removal reason. Minions are reverted only for reasons
        // that destroy the entity, not for chunk unloads.
        this.bossBar.removeAllPlayers();
        if (reason.shouldDestroy() && this.level() instanceof ServerLevel sl
                && isLastSpiritIn(sl)) {
            revertAllVindictive(sl);
        }
        super.remove(reason);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt(NBT_KILLS, this.killCount);
        tag.putInt(NBT_EMERGE, this.emergeTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.killCount = tag.getInt(NBT_KILLS);
        // A tag without the emerge key keeps the field's current value rather than resetting it to
        // 0.
        if (tag.contains(NBT_EMERGE)) this.emergeTicks = tag.getInt(NBT_EMERGE);
        // The bar name is not saved, so it is rebuilt from the restored kill count.
        this.bossBar.setName(Component.literal(
                "Vindictive Village Spirit  (" + this.killCount + "/" + KILLS_TO_WIN + ")"));
    }
}
