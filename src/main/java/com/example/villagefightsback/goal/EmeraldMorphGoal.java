/*
 * Counts ticks the host spends in its trigger state: in water when whenInWater is true, out of
 * water otherwise. Once the count reaches threshold on a server level, the host is replaced by a
 * new mob of the supplied type at the same spot and rotation. The goal runs for the host's whole
 * life and claims no flags, so it never blocks other goals.
 */
package com.example.villagefightsback.goal;

import com.example.villagefightsback.Config;
import com.example.villagefightsback.LimboBanishFx;

import java.util.EnumSet;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;

/** Morphs the host into an emerald-upgraded variant when it has been in a matching state
 *  for {@code threshold} ticks. A short out-of-state grace window tolerates brief exits
 *  without resetting the count. */
public class EmeraldMorphGoal extends Goal {
    private static final int GRACE = 40;

    private final Mob mob;
    private final Supplier<? extends EntityType<? extends Mob>> target;
    private final boolean whenInWater;
    private final int threshold;
    private int ticks;
    private int outTicks;

    public EmeraldMorphGoal(Mob mob, Supplier<? extends EntityType<? extends Mob>> target,
                            boolean whenInWater, int threshold) {
        this.mob = mob;
        this.target = target;
        this.whenInWater = whenInWater;
        this.threshold = threshold;
        setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        return mob.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        return mob.isAlive();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        ticks = 0;
        outTicks = 0;
    }

    private boolean triggering() {
        return whenInWater == mob.isInWater();
    }

    @Override
    public void tick() {
        if (triggering()) {
            ticks++;
            outTicks = 0;
        } else if (++outTicks > GRACE) {
            ticks = 0;
        }
        if (ticks < threshold) return;
        if (mob.level() instanceof ServerLevel level) {
            if (!Config.emeraldMobsEnabled()) {
                ticks = 0; // Re-check every `threshold` ticks rather than every tick.
                return;
            }
            Mob morphed = target.get().create(level);
            if (morphed == null) {
                ticks = 0; // failed transformation — back off
                return;
            }
            morphed.moveTo(mob.getX(), mob.getY(), mob.getZ(), mob.getYRot(), mob.getXRot());
            morphed.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()),
                    MobSpawnType.CONVERSION, null);
            morphed.getPersistentData().putBoolean("tvfb_uncapped", true);
            if (mob.hasCustomName()) {
                morphed.setCustomName(mob.getCustomName());
                morphed.setCustomNameVisible(mob.isCustomNameVisible());
            }
            // The new mob starts at full health; the host's damage is not carried over.
            morphed.setHealth(morphed.getMaxHealth());
            // The effect starts on the host before it is discarded, and the new entity is added
            // before the host is removed.
            LimboBanishFx.startLime(mob);
            level.addFreshEntity(morphed);
            mob.discard();
        }
    }
}
