/*
 * An IronGolem with 150 health that also shoots at its current target from its server-side aiStep.
 * A cooldown counts down one step per tick; once it reaches zero and the target is alive, within
 * 24 blocks and in sight, a bullet is fired from a muzzle point and the cooldown resets to 30
 * ticks. Bullet creation is left to BulletEntity.fireFrom.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * An iron golem with 150 health that shoots bullets at its target from
 * head height. Formed from a Wall Defender standing on iron blocks, see
 * {@link DefenderGolemForming}.
 */
public class DefenderGolemEntity extends IronGolem {

    private static final double RANGE = 24.0;
    private static final int FIRE_INTERVAL = 30;
    private static final float BULLET_DAMAGE = 10.0f;

    /**
     * Ticks until the next shot; it starts at 0, so the first valid target is shot at once.
     */
    private int fireCooldown;

    public DefenderGolemEntity(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return IronGolem.createAttributes()
                .add(Attributes.MAX_HEALTH, 150.0);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level().isClientSide) return;

        if (fireCooldown > 0) {
            fireCooldown--;
            return;
        }

        LivingEntity target = getTarget();
        // Squared distances avoid a square root: 24² = 576, so a target at squared distance 600
        // (about 24.5 blocks) is ignored.
        if (target == null || !target.isAlive()
                || distanceToSqr(target) > RANGE * RANGE
                || !getSensing().hasLineOfSight(target)) {
            return;
        }

        // Shots leave at 92% of the golem's height, pushed 0.4 blocks horizontally toward the
        // target. For a target straight above, the flattened vector normalizes to zero and the
        // muzzle stays at the head.
        Vec3 head = new Vec3(getX(), getY() + getBbHeight() * 0.92, getZ());
        Vec3 to = target.getBoundingBox().getCenter().subtract(head);
        Vec3 muzzle = head.add(new Vec3(to.x, 0.0, to.z).normalize().scale(0.4));

        BulletEntity.fireFrom(this, muzzle, target, BULLET_DAMAGE);
        fireCooldown = FIRE_INTERVAL;
    }
}
