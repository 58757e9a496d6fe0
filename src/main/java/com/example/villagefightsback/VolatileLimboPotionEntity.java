package com.example.villagefightsback;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

/**
 * Thrown Volatile Limbo Potion. On impact it bursts in a puff of Limbo particles
 * (purely cosmetic, never damaging terrain) and sends every living entity in the
 * splash radius, other than the thrower, into The Limbo.
 */
public class VolatileLimboPotionEntity extends ThrowableItemProjectile {

    private static final double SPLASH_RADIUS = 4.0D;

    public VolatileLimboPotionEntity(EntityType<? extends VolatileLimboPotionEntity> type, Level level) {
        super(type, level);
    }

    public VolatileLimboPotionEntity(Level level, LivingEntity thrower) {
        super(ModEntities.VOLATILE_LIMBO_POTION.get(), thrower, level);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.VOLATILE_LIMBO_POTION.get();
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Particles, sound and the relay are server-side only; the client copy stops after the
        // base hit handling.
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        double x = getX();
        double y = getY();
        double z = getZ();

        // Spooky but non-damaging: a soul/portal burst with a little smoke.
        sl.sendParticles(ParticleTypes.SOUL, x, y, z, 40, 1.4, 0.8, 1.4, 0.05);
        sl.sendParticles(ParticleTypes.PORTAL, x, y, z, 60, 1.6, 1.0, 1.6, 0.4);
        sl.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 20, 1.2, 0.8, 1.2, 0.02);
        sl.playSound(null, x, y, z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 1.2F, 0.6F);

        Entity owner = getOwner();
        // The box is a cube 8 blocks wide centred on the impact, not a sphere; its corners reach
        // about 6.9 blocks away.
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                new AABB(x, y, z, x, y, z).inflate(SPLASH_RADIUS),
                LivingEntity::isAlive)) {
            // Only the thrower is skipped; if there is no owner, every living entity in the box is
            // sent.
            if (e == owner) {
                continue;
            }
            LimboDimension.sendToLimbo(e);
        }
        // The projectile is removed after any hit, whether on an entity or a block.
        discard();
    }
}
