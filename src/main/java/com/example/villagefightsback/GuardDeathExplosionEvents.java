package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * "Guards drop a Fire Grenade upon death": when the config allows it and an upgraded guard is killed
 * by a village threat, it detonates with a block-breaking, fire-setting explosion and sets fire in a
 * 4-block radius around itself.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class GuardDeathExplosionEvents {
    private GuardDeathExplosionEvents() {}

    private static final ResourceLocation GUARD_ID = ResourceLocation.fromNamespaceAndPath(
            "guardvillagers", "guard");
    private static final float BLAST_RADIUS = 4f;
    private static final int FIRE_RADIUS = 4;

    @SubscribeEvent
    public static void onGuardDeath(LivingDeathEvent event) {
        // The config switch is checked first; every later check is skipped when it is off.
        if (!Config.guardsDropFireGrenadeUponDeath()) return;
        LivingEntity guard = event.getEntity();
        if (!(guard.level() instanceof ServerLevel level)) return;
        // The guard is recognised by its registry id rather than its class.
        if (!GUARD_ID.equals(BuiltInRegistries.ENTITY_TYPE
                .getKey(guard.getType()))) return;
        if (!UpgradeState.isUpgraded(guard)) return;
        Entity killer = event.getSource().getEntity();
        if (!Factions.isVillageThreat(killer)) return;

        // Half a block above the feet.
        explodeWithFire(level, guard.getX(), guard.getY() + 0.5, guard.getZ());
    }

    private static void explodeWithFire(ServerLevel level, double x, double y, double z) {
        // Block-breaking explosion that also sets its own fire.
        level.explode(null, x, y, z, BLAST_RADIUS, true,
                Level.ExplosionInteraction.TNT);

        BlockPos center = BlockPos.containing(x, y, z);
        // Scans a 9x9x9 cube (729 positions) around the blast centre. This runs after the
        // explosion, so blocks it cleared count as air.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-FIRE_RADIUS, -FIRE_RADIUS, -FIRE_RADIUS),
                center.offset(FIRE_RADIUS, FIRE_RADIUS, FIRE_RADIUS))) {
            // Squared distances: the limit is 16, so (4,0,0) passes at 16 and a corner (4,4,4) is
            // skipped at 48.
            if (center.distSqr(pos) > (long) FIRE_RADIUS * FIRE_RADIUS) continue; // spherical, not cubic
            if (!level.getBlockState(pos).isAir()) continue;
            // Only place fire on top of a sturdy face.
            BlockPos below = pos.below();
            if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) continue;
            // betweenClosed reuses one mutable position, so an immutable copy is stored.
            level.setBlockAndUpdate(pos.immutable(), Blocks.FIRE.defaultBlockState());
        }
    }
}
