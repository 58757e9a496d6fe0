package com.example.villagefightsback;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The thrown wind-charge projectile.
 *
 * On hit it bursts: it shoves every nearby mob away and softly damages the one it struck, leaving
 * just a light puff of cloud particles — a non-damaging area push, not an explosion.
 *
 * <p>The server authors the burst ({@link #onHit}); particles and sound are sent from there.
 */
public class WindChargeEntity extends AbstractHurtingProjectile implements ItemSupplier {

    /** Light damage on a direct mob hit. */
    private static final float DIRECT_DAMAGE = 1.0F;
    /** Radius (blocks) within which the wind burst shoves mobs after the charge detonates. */
    private static final double BURST_RADIUS = 2.0;
    /** Server-side safety cull (ticks) in case a charge never hits anything and would otherwise linger. */
    private static final int MAX_LIFETIME = 200;

    /**
     * Purely visual wind-charge shots. Cosmetic charges skip both the hit damage and the burst shove.
     */
    private boolean cosmetic;

    /**
     * Returns this so it can be chained onto a constructor. onHitEntity and onHit read the flag
     * when the charge hits, so it must be set before then.
     */
    public WindChargeEntity setCosmetic(boolean value) {
        this.cosmetic = value;
        return this;
    }

    public WindChargeEntity(EntityType<? extends WindChargeEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Fired by an owner: spawn just below their eye.
     */
    public WindChargeEntity(Level level, LivingEntity owner) {
        super(ModEntities.WIND_CHARGE.get(), level);
        this.setOwner(owner);
        // Starts 0.1 below eye height so the charge leaves from the owner's face rather than the
        // top of the head.
        this.setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    /** No drag: it carries its launch speed straight on. */
    @Override
    protected float getInertia() {
        // The projectile's velocity is multiplied by this every tick, so 1.0 means it keeps its
        // launch speed with no slowdown.
        return 1.0F;
    }

    /** A wind charge never lights anything on fire. */
    @Override
    protected boolean shouldBurn() {
        return false;
    }

    /** The flying body itself is drawn as a puffy cloud. */
    @Override
    protected ParticleOptions getTrailParticle() {
        return ParticleTypes.CLOUD;
    }

    @Override
    public void tick() {
        super.tick();
        // Safety cull if it never detonates (e.g. flies off into the void without hitting anything).
        if (!this.level().isClientSide() && this.tickCount > MAX_LIFETIME) {
            this.discard();
        }
    }

    /** A direct body hit. Damages the struck mob lightly; the surrounding shove happens in {@link #onHit}. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        // Damage is applied only on the server, and never for cosmetic shots.
        if (this.level().isClientSide() || this.cosmetic) return;

        Entity target = result.getEntity();
        Entity owner = this.getOwner();
        // An owner that is not a LivingEntity, or no owner at all, is passed as a null attacker.
        target.hurt(this.damageSources().mobProjectile(this, owner instanceof LivingEntity le ? le : null), DIRECT_DAMAGE);
    }

    /**
     * Detonate on any hit (mob, block, or shield). Shove everything nearby away from the charge,
     * scaled by closeness so the direct hit is hit hardest, then leave a light cloud puff and discard.
     */
    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // The burst, particles and discard happen only on the server. On the client onHit does
        // nothing beyond super.
        if (!(this.level() instanceof ServerLevel sl)) return;

        double cx = this.getX(), cy = this.getY(), cz = this.getZ();

        // Shove every mob in range radially away from the burst. Strength tapers linearly with
        // distance so the entity we actually struck is launched the furthest; the rest get a lighter
        // nudge, but everyone in range moves. A mob sitting exactly on the burst point gets a default
        // upward kick instead of a zero-vector push.
        if (!this.cosmetic) {
        // The box is a 4-block cube around the burst point. Mobs in its corners lie farther than
        // BURST_RADIUS, but min() gives them zero falloff rather than a negative one.
        for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class,
                new AABB(cx, cy, cz, cx, cy, cz).inflate(BURST_RADIUS), LivingEntity::isAlive)) {
            Vec3 away = le.position().subtract(cx, cy, cz);
            double dist = away.length();
            // Guards against dividing by a near-zero distance.
            Vec3 dir = dist > 1.0e-4 ? away.scale(1.0 / dist) : new Vec3(0, 1, 0);
            // Example pushes: at distance 0, strength is 1.2, giving 0.96 horizontal and 1.44 up.
            // At 1 block it is 0.7, giving 0.56 and 1.09. At 2 or more it is 0.2, giving 0.16 and
            // 0.74.
            double falloff = (BURST_RADIUS - Math.min(dist, BURST_RADIUS)) / BURST_RADIUS; // 1 at center -> 0 at edge
            double strength = falloff + 0.2;          // bigger shove near the detonation
            le.push(dir.x * strength * 0.8, 0.6 + strength * 0.7, dir.z * strength * 0.8);
            le.hurtMarked = true; // make the client apply the velocity change
        }
        }

        // A small, non-damaging wind puff (plus a faint poof pop) — pure display, no block damage.
        sl.sendParticles(ParticleTypes.POOF, cx, cy, cz, 1, 0, 0, 0, 0);
        sl.sendParticles(ParticleTypes.CLOUD, cx, cy, cz, 12, 0.4, 0.4, 0.4, 0.05);
        sl.playSound(null, cx, cy, cz, SoundEvents.SNOWBALL_THROW, SoundSource.NEUTRAL, 1.0F, 1.4F);

        // The charge is always removed on the server after its first hit, so it never bursts
        // twice.
        this.discard();
    }

    /** Render as the wind-charge item so the flying projectile looks like the thrown charge. */
    @Override
    public ItemStack getItem() {
        return new ItemStack(ModItems.WIND_CHARGE.get());
    }
}
