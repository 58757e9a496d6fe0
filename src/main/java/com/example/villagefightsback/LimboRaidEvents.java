package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Shared behaviour for the Limbo raid family (see {@link LimboRaider}).
 *
 * <ul>
 *   <li><b>Block destruction</b> — only while the mob has a target and is bumping a wall, blocks
 *       around it from its feet upward are broken, except unbreakable or blast-resistant ones.
 *   <li><b>Self-pillar</b> — when the target is more than 2 blocks above, the mob places a
 *       {@code CHEAP_SCAFFOLD} block at its feet and steps onto it. Vexes and Ravagers never pillar.
 *   <li><b>Damage</b> — any Limbo raider is immune to IN_WALL and CRAMMING; damage it deals is
 *       tripled (see {@link #onHurt}).
 *   <li><b>Evoker vexes</b> — vanilla vexes summoned by a {@link LimboEvokerEntity} are replaced
 *       with {@link LimboVexEntity} at join time.
 * </ul>
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboRaidEvents {

    /**
     * Blocks at or above this explosion resistance are never broken, for example obsidian at 1200.
     */
    private static final float TOUGH_RESISTANCE = 1200.0F;

    private LimboRaidEvents() {}

    // Runs every 4th tick while a targeted raider is pushing into a wall.
    @SubscribeEvent
    public static void onLivingTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LimboRaider)) return;
        // Mob is needed for getTarget and horizontalCollision.
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.level().isClientSide()) return;
        // tickCount is never negative, so & 3 passes on ticks 0, 4, 8 and so on.
        if ((mob.tickCount & 3) != 0) return; // cheap gate: only inspect every 4th tick

        if (mob.getTarget() == null) return; // idle raiders never tear the terrain
        if (!mob.horizontalCollision) return; // only break stuff when actually pushed into it

        ServerLevel level = (ServerLevel) mob.level();
        // Blocks in the slightly inflated bounding box, from the mob's feet upward.
        AABB box = mob.getBoundingBox().inflate(0.2);
        // Rows below this are skipped so the mob never digs down under itself.
        int feetY = Mth.floor(mob.getY());
        // The 0.2 inflation reaches blocks the box is only touching. BlockPos.containing floors
        // each coordinate.
        BlockPos min = BlockPos.containing(box.minX, box.minY, box.minZ);
        BlockPos max = BlockPos.containing(box.maxX, box.maxY, box.maxZ);
        for (BlockPos p : BlockPos.betweenClosed(min, max)) {
            if (p.getY() < feetY) continue; // nothing below the feet
            BlockState s = level.getBlockState(p);
            if (s.isAir()) continue;
            // A negative destroy speed marks an unbreakable block, such as bedrock.
            if (s.getDestroySpeed(level, p) < 0) continue; // unbreakable
            if (s.getBlock().getExplosionResistance() >= TOUGH_RESISTANCE) continue; // blast-resistant
            level.destroyBlock(p, true); // drops the block
        }
        // Pillaring runs only under the same gates: a target, a wall contact, and every 4th tick.
        pillarTowardTarget(mob, level);
    }

    /** Place a scaffold block at the mob's feet and lift the mob onto it when its target is more
     * than 2 blocks above. Vexes and Ravagers never pillar. */
    private static void pillarTowardTarget(Mob mob, ServerLevel level) {
        if (mob instanceof LimboVexEntity || mob instanceof LimboRavagerEntity) return;
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        // Compares foot heights. At 2.0 or less above, the mob does not pillar.
        if (target.getY() - mob.getY() <= 2.0D) return; // target not high enough above
        BlockPos feet = mob.blockPosition();
        // Two free blocks above the feet are needed for a one-block lift.
        if (isSolid(level, feet.above()) || isSolid(level, feet.above(2))) return; // low ceiling: no
        BlockState at = level.getBlockState(feet);
        if (at.canBeReplaced()) {
            level.setBlock(feet, ModBlocks.CHEAP_SCAFFOLD.get().defaultBlockState(), Block.UPDATE_ALL);
        } else if (!at.is(ModBlocks.CHEAP_SCAFFOLD.get())) {
            return; // feet occupied by something else
        }
        // Each call lifts at most one block, centred on the top of the scaffold.
        mob.setPos(feet.getX() + 0.5, feet.getY() + 1, feet.getZ() + 0.5);
        mob.fallDistance = 0.0F; // no fall damage for the step up
    }
    private static boolean isSolid(ServerLevel level, BlockPos p) {
        return level.getBlockState(p).blocksMotion();
    }

    @SubscribeEvent
    public static void onHurt(LivingIncomingDamageEvent event) {
        // Wall-jam immunity: they chase into walls.
        if (event.getEntity() instanceof LimboRaider
                && (event.getSource().is(DamageTypes.IN_WALL) || event.getSource().is(DamageTypes.CRAMMING))) {
            event.setCanceled(true);
            return;
        }
        // Raider damage ×3.
        if (event.getSource().getEntity() instanceof LimboRaider) {
            event.setAmount(event.getAmount() * 3.0F);
        }
    }

    @SubscribeEvent
    public static void onVexSummon(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        // The replacement is itself a Vex joining the level. Excluding LimboVexEntity stops it
        // from being replaced again.
        if (!(event.getEntity() instanceof Vex vex) || vex instanceof LimboVexEntity) return;
        if (!(vex.getOwner() instanceof LimboEvokerEntity evoker)) return;

        // Replace: cancel the vanilla Vex and spawn our own at its exact spot.
        event.setCanceled(true);
        ServerLevel level = (ServerLevel) event.getLevel();
        LimboVexEntity limboVex = ModEntities.LIMBO_VEX.get().create(level);
        // create may return null. The vanilla vex is then already cancelled and nothing spawns.
        if (limboVex == null) return;
        limboVex.moveTo(vex.getX(), vex.getY(), vex.getZ(), vex.getYRot(), vex.getXRot());
        limboVex.setOwner(evoker);
        limboVex.setBoundOrigin(vex.blockPosition());
        // Vanilla spawn init, then a limited life of 30-119 seconds.
        limboVex.finalizeSpawn(level, level.getCurrentDifficultyAt(vex.blockPosition()),
                MobSpawnType.MOB_SUMMONED, null);
        // nextInt(90) gives 0 to 89, so the life is 30 to 119 s, which is 600 to 2380 ticks.
        limboVex.setLimitedLife(20 * (30 + level.getRandom().nextInt(90)));
        level.addFreshEntity(limboVex);
    }
}
