package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * A Wall Defender standing on an iron golem shape — a body block below it,
 * a leg block below that, and two arm blocks on opposite sides of the body
 * (east/west or north/south) — turns into a Defender Golem. The iron blocks
 * are removed and the Wall Defender is discarded.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class DefenderGolemForming {

    private DefenderGolemForming() {}

    /** When a Wall Defender joins the level on top of a golem shape,
     *  the golem forms and the Wall Defender doesn't join. */
    @SubscribeEvent
    public static void onWallDefenderJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof WallDefenderEntity defender)) return;
        if (!(defender.level() instanceof ServerLevel level)) return;
        if (tryForm(level, defender)) {
            // Cancelling keeps the Wall Defender out of the level. It is also discarded in
            // tryForm.
            event.setCanceled(true);
        }
    }

    /** Placing an iron block checks nearby Wall Defenders; at most one golem forms. */
    @SubscribeEvent
    public static void onIronBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!event.getPlacedBlock().is(Blocks.IRON_BLOCK)) return;
        BlockPos at = event.getPos();
        // Defenders within 3 blocks of the placed iron are checked, a 7×7×7 box.
        for (WallDefenderEntity defender : level.getEntitiesOfClass(
                WallDefenderEntity.class, new AABB(at).inflate(3.0))) {
            // The first golem consumes the iron, so the search stops.
            if (tryForm(level, defender)) return;
        }
    }

    private static boolean isIron(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).is(Blocks.IRON_BLOCK);
    }

    private static boolean tryForm(ServerLevel level, WallDefenderEntity defender) {
        // A dead or already discarded defender can't form a second golem.
        if (!defender.isAlive()) return false;

        // The defender's own block is the head slot. East/west arms are checked before
        // north/south.
        BlockPos headPos = defender.blockPosition();
        BlockPos body = headPos.below();
        if (!isIron(level, body)) return false;
        BlockPos leg = body.below();
        if (!isIron(level, leg)) return false;

        BlockPos armA, armB;
        if (isIron(level, body.east()) && isIron(level, body.west())) {
            armA = body.east();
            armB = body.west();
        } else if (isIron(level, body.north()) && isIron(level, body.south())) {
            armA = body.north();
            armB = body.south();
        } else {
            return false;
        }

        // Cleared before the spawn so the golem doesn't appear inside iron.
        clear(level, body);
        clear(level, leg);
        clear(level, armA);
        clear(level, armB);

        DefenderGolemEntity golem = ModEntities.DEFENDER_GOLEM.get().create(level);
        if (golem != null) {
            // Placed at the centre of the leg block, 0.05 up.
            golem.moveTo(leg.getX() + 0.5, leg.getY() + 0.05, leg.getZ() + 0.5, 0.0F, 0.0F);
            golem.finalizeSpawn(level, level.getCurrentDifficultyAt(leg),
                    MobSpawnType.TRIGGERED, null);
            level.addFreshEntity(golem);
        }

        // Discarded even if creation returned null, so the iron is used up.
        defender.discard();

        // Notify neighbours of the cleared blocks.
        level.blockUpdated(body, Blocks.AIR);
        level.blockUpdated(leg, Blocks.AIR);
        level.blockUpdated(armA, Blocks.AIR);
        level.blockUpdated(armB, Blocks.AIR);
        return true;
    }

    private static void clear(ServerLevel level, BlockPos pos) {
        BlockState old = level.getBlockState(pos);
        // Flag 2 only sends the change to clients. Neighbour updates come later from blockUpdated,
        // after every block is gone.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
        // Level event 2001 plays break particles and sound for the old block's state id.
        level.levelEvent(2001, pos, Block.getId(old));
    }
}
