package com.example.villagefightsback;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Limbo beam. A straight line of green sonic-boom particles is drawn
 * along the shot, and every {@link Enemy} within {@link #RADIUS} blocks of
 * the beam line (up to {@link #RANGE} blocks) is sent to Limbo, except the
 * shooter, creatures already in Limbo and creatures spared by the village.
 * The nearest Wither Storm within range is sent to Limbo as well.
 */
public final class LimboBeam {
    private static final double RANGE = 100.0;
    private static final double RADIUS = 5.0;

    private LimboBeam() {}

    /** Fire the beam from a server player along their look direction. */
    public static void fire(ServerPlayer player) {
        fireFrom(player, player.getEyePosition(), player.getLookAngle(),
                SoundSource.PLAYERS);
    }

    /**
     * Fires the beam from an arbitrary start point along an arbitrary
     * direction.
     *
     * @param shooter whoever fired it; excluded from its own beam.
     */
    public static void fireFrom(LivingEntity shooter, Vec3 origin, Vec3 dir,
            SoundSource sound) {
        if (!(shooter.level() instanceof ServerLevel sl)) return;
        // Normalised so that scale(i) steps exactly one block and scale(RANGE) ends RANGE blocks
        // out.
        dir = dir.normalize();

        // One particle per block along the beam.
        for (int i = 1; i < 107; i++) {
            Vec3 p = origin.add(dir.scale(i));
            sl.sendParticles(ModParticles.GREEN_SONIC_BOOM.get(),
                    p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        sl.playSound(null, origin.x, origin.y, origin.z,
                SoundEvents.WARDEN_SONIC_BOOM, sound, 3.0F, 1.3F);

        // Every enemy within RADIUS of the beam line is sent to Limbo.
        Vec3 end = origin.add(dir.scale(RANGE));
        // The box around the whole segment is only a coarse prefilter, because entities near its
        // far corners can be well off the line.
        AABB box = new AABB(origin, end).inflate(RADIUS);
        List<LivingEntity> hits = sl.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != shooter && e.isAlive() && e instanceof Enemy
                        && !Factions.isLimbo(e)
                        && !Factions.isSparedByVillage(e));
        for (LivingEntity e : hits) {
            AABB clip = e.getBoundingBox().inflate(RADIUS);
            // Inflating the target's box by RADIUS and clipping the segment against it tests
            // closeness per axis, like a box rather than a sphere. clip only reports where the
            // segment enters, so an origin already inside is checked separately.
            if (clip.contains(origin) || clip.clip(origin, end).isPresent()) {
                LimboDimension.sendToLimbo(e);
            }
        }

        // The nearest Wither Storm within range is sent to Limbo too.
        LivingEntity ws = Factions.findNearestWitherStorm(sl, origin, RANGE);
        if (ws != null && ws != shooter) {
            LimboDimension.sendToLimbo(ws);
        }
    }
}
