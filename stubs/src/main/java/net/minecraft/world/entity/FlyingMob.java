// Stand-in for Minecraft's net.minecraft.world.entity.FlyingMob, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class FlyingMob extends Mob {
    protected FlyingMob(EntityType<? extends FlyingMob> type, Level level) { super(type, level); }

    @Override public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    /**
     * Unlike the game, water, lava and ground get no friction of their own: input is always scaled
     * by 0.02 and motion by 0.91.
     */
    @Override public void travel(Vec3 input) {
        if (input.lengthSqr() > 1.0E-7) {
            Vec3 in = (input.lengthSqr() > 1 ? input.normalize() : input).scale(0.02);
            float sin = (float) Math.sin(Math.toRadians(getYRot())), cos = (float) Math.cos(Math.toRadians(getYRot()));
            setDeltaMovement(getDeltaMovement().add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
        }
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.91));
    }
}
