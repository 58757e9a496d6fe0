// Stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractHurtingProjectile, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }




    protected float getInertia() { return 0.95F; }
    protected boolean shouldBurn() { return true; }
    protected ParticleOptions getTrailParticle() { return ParticleTypes.SMOKE; }

    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement();
        Vec3 to = position().add(v);
        HitResult hit = findHit(position(), to);
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
            if (isRemoved()) return;
        }
        setPos(to.x, to.y, to.z);
        // shouldBurn and getTrailParticle are never used here, so unlike the game the projectile
        // neither burns nor leaves particles.
        setDeltaMovement(v.add(v.normalize().scale(accelerationPower)).scale(getInertia()));
    }
}
