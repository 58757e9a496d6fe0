package com.example.villagefightsback;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

/**
 * A thrown fire grenade. On impact it bursts into flame, sets nearby living
 * entities other than the thrower alight and, with mob griefing enabled,
 * scatters fire on the ground around the point of impact.
 */
public class FireGrenadeEntity extends ThrowableItemProjectile {
    private static final double SPLASH_RADIUS = 3.0;
    private static final int FIRE_SECONDS = 5;

    public FireGrenadeEntity(EntityType<? extends FireGrenadeEntity> type, Level level) {
        super(type, level);
    }

    public FireGrenadeEntity(Level level, LivingEntity thrower) {
        super(ModEntities.FIRE_GRENADE.get(), thrower, level);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.FIRE_GRENADE.get();
    }

    @Override
    protected void onHit(HitResult result) {
        // Vanilla hit handling runs first. On the client, the method stops right after it.
        super.onHit(result);
        if (!(level() instanceof ServerLevel sl)) return;

        double x = getX(), y = getY(), z = getZ();
        // Burst effects: flames, smoke, lava sparks and sounds.
        sl.sendParticles(ParticleTypes.FLAME, x, y, z, 70, 1.6, 1.0, 1.6, 0.06);
        sl.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 25, 1.3, 1.0, 1.3, 0.02);
        sl.sendParticles(ParticleTypes.LAVA, x, y, z, 10, 0.9, 0.5, 0.9, 0.0);
        sl.playSound(null, x, y, z, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.2F, 0.9F);
        sl.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 0.5F, 1.6F);

        // Sets every living entity within the splash radius alight, except
        // whoever threw it.
        Entity owner = getOwner();
        // A point box inflated by 3 gives a 6×6×6 cube, not a sphere, so corner targets can be
        // about 5.2 blocks away.
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                new AABB(x, y, z, x, y, z).inflate(SPLASH_RADIUS), LivingEntity::isAlive)) {
            // A null owner skips no one; the check is by identity only.
            if (e == owner) continue;
            e.igniteForSeconds(FIRE_SECONDS);
        }

        // With mob griefing on, randomly places fire on empty spots with a
        // sturdy floor around the impact.
        if (sl.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
            BlockPos center = blockPosition();
            // A 5×3×5 box gives 75 positions at 45% each, so about 34 are tried per burst.
            for (BlockPos p : BlockPos.betweenClosed(center.offset(-2, -1, -2), center.offset(2, 1, 2))) {
                if (random.nextFloat() < 0.45f) {
                    if (sl.getBlockState(p).isAir()
                            && sl.getBlockState(p.below()).isFaceSturdy(sl, p.below(), Direction.UP)) {
                        // betweenClosed reuses one mutable position, hence immutable(). Flag 11
                        // notifies neighbours and syncs to clients.
                        sl.setBlock(p.immutable(), Blocks.FIRE.defaultBlockState(), 11);
                    }
                }
            }
        }
        // Removed whatever was hit, after all effects have run.
        discard();
    }
}
