/*
 * A thrown emerald egg. When it hits anything, the server gives one chance in eight to spawn an
 * emerald chicken at its block, then removes the egg either way.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.HitResult;

/** A thrown emerald egg: like a vanilla egg, one throw in eight hatches, here an emerald chicken. */
public class EmeraldEggEntity extends ThrowableItemProjectile {
    /**
     * Hatch odds as one in N: nextInt(8) returns 0 to 7, so a 0 comes up one throw in eight.
     */
    private static final int HATCH_ONE_IN = 8;

    public EmeraldEggEntity(EntityType<? extends EmeraldEggEntity> type, Level level) {
        super(type, level);
    }

    public EmeraldEggEntity(Level level, LivingEntity thrower) {
        super(ModEntities.EMERALD_EGG.get(), thrower, level);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.EMERALD_EGG.get();
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Only the server rolls and discards, so the client copy goes away when the server removes
        // the entity.
        if (!(level() instanceof ServerLevel sl)) return;
        if (random.nextInt(HATCH_ONE_IN) == 0) {
            ModEntities.EMERALD_CHICKEN.get().spawn(sl, blockPosition(), MobSpawnType.TRIGGERED);
        }
        discard();
    }
}
