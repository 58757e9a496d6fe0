package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;

/**
 * Spawn helpers for brain nodes: spawn spots, golems, guards and wall defenders.
 */
public final class NodeSpawns {
    private NodeSpawns() {}

    private static final ResourceLocation GUARD_ID =
            ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");

    // Live iron golems (any subclass) allowed near a node before spawnGolem stops adding more.
    private static final int GOLEM_CAP = 20;
    // Radius of the box around the node in which golems are counted toward GOLEM_CAP.
    static double GOLEM_ZONE_RADIUS = 100.0;

    /**
     * Spawn spot sized for the type's own footprint: tries below the node,
     * then above it, then the nearest fitting spot within 4 blocks.
     * Null if nothing fits.
     */
    public static BlockPos spawnSpotFor(ServerLevel level, BlockPos node,
                                        net.minecraft.world.entity.EntityType<?> type) {
        // Height is rounded up. A 2.7-tall type becomes 3, so with the node at y=64 the spot is
        // y=61 and the body ends just under the node.
        int height = net.minecraft.util.Mth.ceil(type.getHeight());
        BlockPos below = node.below(height);
        if (BrainNodeEvents.fitsFreely(level, below, type)) return below;
        BlockPos above = node.above();
        if (BrainNodeEvents.fitsFreely(level, above, type)) return above;
        return BrainNodeEvents.nearestFit(level, node, type, 4);
    }

    private static EntityType<? extends net.minecraft.world.entity.Mob> golemType(int stage) {
        if (stage >= 4) return ModEntities.GIGACHAD_GOLEM.get();
        if (stage >= 2) return ModEntities.DEFENDER_GOLEM.get();
        return EntityType.IRON_GOLEM;
    }

    /**
     * One golem for {@code stage}: Gigachad >= 4, Defender >= 2,
     * vanilla iron golem otherwise. With emerald mobs enabled there is also
     * a 10% chance of an extra emerald variant of the same tier.
     * No-op once GOLEM_CAP live iron golems are within GOLEM_ZONE_RADIUS.
     */
    public static void spawnGolem(ServerLevel level, BlockPos node, int stage) {
        AABB zone = new AABB(node).inflate(GOLEM_ZONE_RADIUS);
        // The cap is checked once per call, and each call can add a main golem plus an emerald
        // one. The count can therefore pass GOLEM_CAP by up to two.
        if (level.getEntitiesOfClass(net.minecraft.world.entity.animal.IronGolem.class, zone,
                g -> g.isAlive()).size() >= GOLEM_CAP) return;

        // Fit the spot to the golem type actually being spawned.
        BlockPos spot = spawnSpotFor(level, node, golemType(stage));
        // Returning here also skips the emerald roll.
        if (spot == null) return; // no room = no golem
        // Random facing.
        float yaw = level.getRandom().nextFloat() * 360f;

        // Extra emerald golem matching the stage's tier.
        if (Config.emeraldMobsEnabled() && level.getRandom().nextFloat() < 0.10f) {
            EntityType<? extends net.minecraft.world.entity.Mob> etype =
                    stage >= 4 ? ModEntities.EMERALD_GIGACHAD_GOLEM.get()
                            : stage >= 2 ? ModEntities.EMERALD_DEFENDER_GOLEM.get()
                            : ModEntities.EMERALD_IRON_GOLEM.get();
            BlockPos espot = spawnSpotFor(level, node, etype);
            if (espot != null) {
                net.minecraft.world.entity.Mob eg = etype.create(level);
                if (eg != null) {
                    eg.moveTo(espot.getX() + 0.5, espot.getY(), espot.getZ() + 0.5,
                            level.getRandom().nextFloat() * 360f, 0f);
                    eg.finalizeSpawn(level, level.getCurrentDifficultyAt(espot),
                            MobSpawnType.EVENT, null);
                    // Only the emerald Gigachad is marked upgraded, matching the main Gigachad
                    // below.
                    if (eg instanceof EmeraldGigachadGolemEntity)
                        UpgradeState.setUpgraded(eg);
                    level.addFreshEntity(eg);
                }
            }
        }

        if (stage >= 4) {
            GigachadGolemEntity g = ModEntities.GIGACHAD_GOLEM.get().create(level);
            // If creation fails here, the emerald golem may already be in the world.
            if (g == null) return;
            g.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, yaw, 0f);
            g.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.EVENT, null);
            UpgradeState.setUpgraded(g);
            level.addFreshEntity(g);
        } else if (stage >= 2) {
            DefenderGolemEntity d = ModEntities.DEFENDER_GOLEM.get().create(level);
            if (d == null) return;
            d.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, yaw, 0f);
            d.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.EVENT, null);
            level.addFreshEntity(d);
        } else {
            // The vanilla path lets EntityType.spawn place and finalise the golem, so the random
            // yaw isn't applied.
            EntityType.IRON_GOLEM.spawn(level, spot, MobSpawnType.EVENT);
        }
    }

    /**
     * Exactly one guard (type picked by MCACompat) at the node.
     */
    public static void spawnGuard(ServerLevel level, BlockPos node, int stage) {
        EntityType<?> guardType = MCACompat.guardType(level.getRandom());
        // A null type means no guard is spawned.
        if (guardType == null) return;
        BlockPos spot = spawnSpotFor(level, node, guardType);
        if (spot == null) return;
        Entity guard = guardType.spawn(level, spot, MobSpawnType.EVENT);
        MCACompat.makeGuard(guard);
        // Stage 3+ guards always come upgraded.
        if (stage >= 3 && guard instanceof net.minecraft.world.entity.PathfinderMob pm) {
            UpgradeState.setUpgraded(pm);
            VillageEvents.applyUpgrade(pm);
        }
    }

    /**
     * A gun-only wall defender standing on top of the node. Idempotent
     * (one per column) and skipped if the spot lacks standing room.
     */
    public static void spawnWallDefenderAbove(ServerLevel level, BlockPos node, int stage) {
        BlockPos feet = node.above();
        // A 4-block-tall column, so a defender standing anywhere in it counts.
        AABB column = new AABB(feet.getX(), feet.getY(), feet.getZ(),
                feet.getX() + 1, feet.getY() + 4, feet.getZ() + 1);
        // The column check comes before the fit check, so a defender already standing there stops
        // a second one even when room remains.
        if (!level.getEntitiesOfClass(WallDefenderEntity.class, column).isEmpty()) return;
        if (!BrainNodeEvents.fitsFreely(level, feet, ModEntities.WALL_DEFENDER.get())) return;
        WallDefenderEntity d = ModEntities.WALL_DEFENDER.get().create(level);
        if (d == null) return;
        d.setGunOnly(true);
        d.moveTo(feet.getX() + 0.5, feet.getY() + 0.1, feet.getZ() + 0.5, 0f, 0f);
        d.finalizeSpawn(level, level.getCurrentDifficultyAt(feet),
                MobSpawnType.EVENT, null);
        level.addFreshEntity(d);
    }
}
