/*
 * Keeps a squad of guard mobs with a General Darius, stored as UUIDs in a set that the caller owns
 * and passes in. tick() first adds idle hireable guards near him, playing a sound only for new
 * members, then walks the set to drop missing, dead or distant members and steer the idle rest.
 * Members are looked up in the level by UUID on every tick, so one that isn't found there is
 * removed. release() stops each member's navigation and empties the set.
 */
package com.example.villagefightsback;

import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

/**
 * General Darius's squad: idle guards within 5 blocks of him join it.
 * Members follow him while they aren't fighting and leave the squad when
 * they die or get more than 64 blocks away.
 */
public final class DariusSquad {

    /**
     * Added to each side of Darius's bounding box when searching for guards to hire.
     */
    public static final double HIRE_RADIUS = 5.0;

    private static final double FOLLOW_RADIUS = 64.0;
    /**
     * Idle members inside this distance stop pathing and just look at him.
     */
    private static final double FOLLOW_STOP_DIST = 4.0;
    private static final double FOLLOW_SPEED = 1.1;

    private DariusSquad() {}

    /**
     * VindictiveGuardEntity always qualifies; any other entity is decided by Factions.isGuard.
     */
    public static boolean isHireableGuard(Entity e) {
        if (e instanceof VindictiveGuardEntity) return true;
        return Factions.isGuard(e);
    }

    /**
     * A target that has died counts as not fighting, so the mob can be hired or steered again.
     */
    private static boolean isFighting(Mob m) {
        LivingEntity t = m.getTarget();
        return t != null && t.isAlive();
    }

    /**
     * Hires guards idling within 5 blocks and keeps squad members
     * with Darius, dropping those that are dead or too far away.
     */
    public static void tick(ServerLevel level, GeneralDariusEntity darius, Set<UUID> squad) {
        for (Mob m : level.getEntitiesOfClass(Mob.class, darius.getBoundingBox().inflate(HIRE_RADIUS),
                e -> e != darius && e.isAlive() && isHireableGuard(e) && !isFighting(e))) {
            // Set.add returns false for an existing member, so the sound plays only on first hire.
            if (squad.add(m.getUUID())) {
                level.playSound(null, m.getX(), m.getY(), m.getZ(),
                        SoundEvents.VILLAGER_YES, SoundSource.HOSTILE, 0.8f, 0.8f);
            }
        }

        // An explicit Iterator lets members be removed mid-loop without a
        // ConcurrentModificationException.
        Iterator<UUID> it = squad.iterator();
        while (it.hasNext()) {
            UUID id = it.next();
            Entity e = level.getEntity(id);
            if (!(e instanceof Mob found) || !found.isAlive()
                    || found.distanceTo(darius) > FOLLOW_RADIUS) {
                it.remove();
                continue;
            }
            // Fighting members and members that aren't PathfinderMobs stay in the squad but aren't
            // steered.
            if (isFighting(found)) continue;
            if (!(found instanceof PathfinderMob pm)) continue;
            if (pm.distanceTo(darius) > FOLLOW_STOP_DIST) {
                NavThrottle.follow(pm, darius, FOLLOW_SPEED);
            } else {
                pm.getNavigation().stop();
                pm.getLookControl().setLookAt(darius, 30.0f, 30.0f);
            }
        }
    }

    public static void release(ServerLevel level, Set<UUID> squad) {
        for (UUID id : squad) {
            if (level.getEntity(id) instanceof PathfinderMob pm) {
                pm.getNavigation().stop();
            }
        }
        squad.clear();
    }

    public static int size(Set<UUID> squad) {
        return squad.size();
    }
}
