package com.example.villagefightsback;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Gun bullet: a fast ThrowableProjectile with gravity and a damage falloff over its
 *  flight time, plus a headshot multiplier. */
public class BulletEntity extends ThrowableProjectile {
    public static final float DEFAULT_DAMAGE = 5.0f;
    private static final float HEADSHOT = 1.5f;
    public static final double SPEED = 10.0;
    private static final int LIFE = 40;                // ticks before it vanishes in the air
    private static final float GRAVITY = 0.04f;        // slight drop
    /** Warm yellow dust core; drawn together with end-rod motes as the trail. */
    private static final DustParticleOptions TRAIL = new DustParticleOptions(new Vector3f(1.0f, 1.0f, 0.2f), 1.6f);

    private float damage = DEFAULT_DAMAGE;

    public BulletEntity(EntityType<? extends BulletEntity> type, Level level) {
        super(type, level);
    }

    public BulletEntity(Level level, LivingEntity shooter) {
        super(ModEntities.BULLET.get(), shooter, level);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected double getDefaultGravity() { return GRAVITY; }

    @Override
    public void tick() {
        // Captured before super.tick() moves the bullet, so the trail spans exactly this tick's
        // motion.
        Vec3 before = position();
        super.tick();
        // Forced trail: sent via sendParticles(... force=true) to every player.
        // Interpolated along the swept segment so every tick's path is covered at any speed.
        if (level() instanceof ServerLevel sl && isAlive()) {
            Vec3 seg = position().subtract(before);
            // One sample per 0.4 blocks of this tick's travel: at SPEED 10 that is 25 points per
            // tick, and never fewer than 1, so a stopped bullet still shows a mote.
            int steps = Math.max(1, (int) (seg.length() / 0.4));
            for (int i = 0; i < steps; i++) {
                // Samples sit at sub-segment midpoints, (i + 0.5) / steps; with 25 steps the first
                // is 0.02 and the last 0.98 along the segment.
                Vec3 p = before.add(seg.scale((i + 0.5) / steps));
                forced(sl, TRAIL, p);
                forced(sl, ParticleTypes.END_ROD, p);
            }
        }
        if (!level().isClientSide() && tickCount > LIFE) discard();
    }

    private static void forced(ServerLevel sl, ParticleOptions type, Vec3 p) {
        for (ServerPlayer pl : sl.players())
            sl.sendParticles(pl, type, true, p.x, p.y, p.z, 1, 0, 0, 0, 0);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (level().isClientSide()) return;
        Entity target = result.getEntity();
        // Full damage at point-blank, weaker the longer the shot has flown.
        float falloff = Math.max(0.0f, (LIFE - tickCount) / (float) LIFE);
        float dmg = damage * falloff;
        Vec3 from = position();
        // Entry point along this tick's motion; if the ray misses the box, the current position is
        // used instead.
        Vec3 hit = target.getBoundingBox().clip(from, from.add(getDeltaMovement())).orElse(from);
        // Hit height as a fraction of the target's height from its feet; the 0.1 floor keeps a
        // flat box from dividing by zero.
        double upper = (hit.y - target.getY()) / Math.max(0.1, target.getBbHeight());
        // Top quarter counts as the head: 3.75 becomes 5.625.
        if (upper >= 0.75) dmg *= HEADSHOT;
        Entity owner = getOwner();
        // A non-living owner is passed as null, so the damage then names no attacker.
        target.hurt(damageSources().mobProjectile(this, owner instanceof LivingEntity le ? le : null), dmg);
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        if (!level().isClientSide()) discard();
    }

    /** Convenience: spawn a bullet from a shooter's eye toward the target, with gunshot sound. */
    public static void fire(Mob shooter, LivingEntity target, float damage) {
        fireFrom(shooter, shooter.getEyePosition(), target, damage);
    }

    /** Fire a bullet from an explicit origin toward the target. The bullet is positioned
     *  at the origin before it is added to the world. */
    public static void fireFrom(Mob shooter, Vec3 origin, LivingEntity target, float damage) {
        if (shooter.level().isClientSide()) return;
        BulletEntity bullet = new BulletEntity(shooter.level(), shooter);
        // Set before addFreshEntity so the bullet starts at the given origin, not where the
        // shooter constructor placed it.
        bullet.setPos(origin.x, origin.y, origin.z);
        bullet.damage = damage;
        Vec3 dir = target.getBoundingBox().getCenter().subtract(origin).normalize();
        bullet.setDeltaMovement(dir.scale(SPEED));
        // Yaw and pitch in degrees from the unit direction, so the entity faces along its
        // velocity.
        bullet.setYRot((float) (Math.atan2(dir.x, dir.z) * (180.0 / Math.PI)));
        bullet.setXRot((float) (Math.atan2(dir.y, Math.sqrt(dir.x * dir.x + dir.z * dir.z)) * (180.0 / Math.PI)));
        shooter.level().addFreshEntity(bullet);
        shooter.level().playSound(null, origin.x, origin.y, origin.z,
                ModSounds.REVOLVER_FIRE.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
    }
}
