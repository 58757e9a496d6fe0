package com.example.villagefightsback;

import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Stationary automated wall defender. Pinned in place (no movement, no knockback,
 * never despawns) and aims at its target instantly every tick.
 *
 * Targets village threats (or the village's aggro player) within 24 blocks that it
 * has a clear line of fire to, and fires {@link BulletEntity} projectiles on a
 * cooldown. At Brain Level 4 it switches to rocket mode: distant targets get
 * {@link RocketEntity#fire}, close ones still get bullets, on a longer cooldown.
 */
public class WallDefenderEntity extends Mob {

    private static final double RANGE                = 24.0D;
    private static final int    FIRE_INTERVAL        = 20;
    private static final int    RETARGET_INTERVAL    = 10;   // how often to reacquire target
    private static final float  REVOLVER_DAMAGE      = 10.0F;
    private static final int    ROCKET_INTERVAL      = 40;   // 2 sec
    /**
     * Compared squared below: 8 blocks gives 64.
     */
    private static final double MIN_ROCKET_RANGE     = 8.0D; // min distance to use rockets (blocks)

    // Synced to client so the renderer/layer know which gun-arm arrangement to use.
    private static final EntityDataAccessor<Boolean> DATA_STAGE4 =
            SynchedEntityData.defineId(WallDefenderEntity.class, EntityDataSerializers.BOOLEAN);

    /** The -stage4 variant is forced to stage 4 regardless of the Brain Level. */
    private final boolean forcedStage4;

    /**
     * Only gunOnly is saved; cooldowns and target start at zero after a reload, so a reloaded
     * defender retargets and can fire on its first tick.
     */
    private boolean gunOnly;
    private int      fireCooldown;
    private int      retargetCooldown;
    private boolean  rocketMode;
    private LivingEntity cachedTarget;

    public WallDefenderEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        setNoGravity(true);
        setPersistenceRequired();
        // Decided by entity type at construction, so it can't change for an existing entity.
        this.forcedStage4 = type == ModEntities.WALL_DEFENDER_STAGE4.get();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STAGE4, false);
    }

    /** Whether this defender displays two gun arms: it's the -stage4 variant, or it
     *  has reached Brain Level 4 (where it also switches to rocket mode). */
    public boolean isStage4Visual() {
        return forcedStage4 || entityData.get(DATA_STAGE4);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 100D)
                .add(Attributes.MOVEMENT_SPEED, 0D)
                .add(Attributes.FOLLOW_RANGE, RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void registerGoals() {
        // No AI goals: target tracking and aiming are done directly in aiStep.
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean isPersistenceRequired() {
        // Never despawns.
        return true;
    }

    @Override
    public void travel(Vec3 travelVector) {
        // No-op — the defender never moves.
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void pushEntities() {
        // Don't push nearby entities.
    }

    @Override
    public void knockback(double strength, double x, double z) {
        // Immune to knockback.
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Targeting and firing are server-only; the client reads only DATA_STAGE4, for rendering.
        if (level().isClientSide) return;

        // Tick cooldowns.
        if (fireCooldown > 0)     fireCooldown--;
        if (retargetCooldown > 0) retargetCooldown--;

        // Reacquire target periodically or when the current one is gone/out of range.
        if (retargetCooldown <= 0 || !isValidTarget(cachedTarget)) {
            cachedTarget     = acquireTarget();
            // The stage is re-evaluated only on retarget, so a Brain Level change takes effect
            // within 10 ticks.
            rocketMode       = isStage4();
            entityData.set(DATA_STAGE4, rocketMode); // sync to client for gun arm rendering
            retargetCooldown = RETARGET_INTERVAL;
        }
        // Set every tick so the Mob's target always matches the cached one, including null.
        setTarget(cachedTarget);

        if (cachedTarget == null) return;

        // Perfect instant aim toward the target each tick.
        CombatUtil.aimAt(this, cachedTarget);

        // Aiming continues during the cooldown; only firing waits.
        if (fireCooldown > 0) return;

        if (rocketMode) {
            // Rockets only when the target is far enough away; bullets otherwise.
            double dist = distanceToSqr(cachedTarget);
            // Squared compare: at exactly 8 blocks (64) it fires a rocket.
            if (dist >= MIN_ROCKET_RANGE * MIN_ROCKET_RANGE) {
                RocketEntity.fire(this, cachedTarget);
            } else {
                BulletEntity.fire(this, cachedTarget, REVOLVER_DAMAGE);
            }
            // In rocket mode, close-range bullets also use the 40-tick cooldown.
            fireCooldown = ROCKET_INTERVAL;
        } else {
            BulletEntity.fire(this, cachedTarget, REVOLVER_DAMAGE);
            fireCooldown = FIRE_INTERVAL;
        }
    }

    /**
     * When set, this defender always uses the basic gun mode (stage ≤ 3 behavior)
     * even if the Brain Level is ≥ 4.
     */
    public void setGunOnly(boolean v) {
        this.gunOnly = v;
    }

    /**
     * gunOnly overrides even the stage-4 variant; otherwise Brain Level 4 or higher at the nearest
     * node in this dimension enables rockets, and no node in this dimension means gun mode.
     */
    private boolean isStage4() {
        if (gunOnly) return false;
        if (forcedStage4) return true;
        if (!(level() instanceof ServerLevel sl)) return false;
        BrainNodeData data = BrainNodeData.get(sl.getServer());
        // Use the brain node nearest to this unit in the same dimension.
        GlobalPos nearest = null;
        double best = Double.MAX_VALUE;
        for (GlobalPos gp : data.blocks()) {
            if (!gp.dimension().equals(sl.dimension())) continue;
            // Squared distance is enough to pick the nearest; on a tie the first node found is
            // kept.
            double d = gp.pos().distSqr(blockPosition());
            if (d < best) { best = d; nearest = gp; }
        }
        return nearest != null && data.econ(nearest).getLevel() >= 4;
    }

    private boolean isValidTarget(LivingEntity t) {
        return t != null && t.isAlive() && distanceToSqr(t) <= RANGE * RANGE;
    }

    private LivingEntity acquireTarget() {
        Vec3 eye = getEyePosition();

        // Prefer the village's current aggro target if line-of-fire is clear.
        Player aggro = VillageEvents.getAggroPlayer(this);
        // The aggro player skips the threat and spared filters applied to other targets.
        if (aggro != null && aggro.isAlive()
                && distanceToSqr(aggro) <= RANGE * RANGE
                && canShootThroughShell(eye, aggro)) {
            return aggro;
        }

        // Find the nearest valid enemy with line-of-fire.
        AABB box = getBoundingBox().inflate(RANGE);
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box,
                x -> Factions.isVillageThreat(x) && !Factions.isSparedByVillage(x) && x.isAlive() && x != this)) {
            double d = distanceToSqr(e);
            if (d > RANGE * RANGE) continue;
            // Both distance checks run before the costlier ray cast.
            if (d >= bestD) continue;
            if (!canShootThroughShell(eye, e)) continue;
            bestD = d;
            best = e;
        }
        return best;
    }

    // Block ray to the target's eyes that starts 2 blocks out from this defender,
    // so the blocks right around it never block its own shot.
    private boolean canShootThroughShell(Vec3 from, LivingEntity t) {
        Vec3 to = t.getEyePosition();
        Vec3 dir = to.subtract(from);
        double len = dir.length();
        // Within 2 blocks the ray would start at or past the target, so the shot counts as clear.
        if (len < 2.0D) return true;
        // For example, for a target 10 blocks away the ray starts a fifth of the way along.
        Vec3 start = from.add(dir.scale(2.0D / len)); // 2 blocks out along the ray
        HitResult hit = level().clip(new ClipContext(
                start, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // COLLIDER ignores blocks without collision, and fluids never block the shot.
        return hit.getType() == HitResult.Type.MISS;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("GunOnly", gunOnly);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        gunOnly = tag.getBoolean("GunOnly");
    }
}
