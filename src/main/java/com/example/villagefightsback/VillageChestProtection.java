package com.example.villagefightsback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Village chests/barrels belong to the village. Opening one warns non-heroes; taking items
 * out costs reputation and is announced to the server.
 * A Hero of the Village makes the village look the other way. */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class VillageChestProtection {

    private VillageChestProtection() {}

    /**
     * 200 ticks at 20 ticks per second is about 10 seconds.
     */
    private static final int WARN_COOLDOWN_TICKS = 200; // ~10s between warnings per player
    private static final Map<UUID, Long> lastWarn = new HashMap<>();

    /** Where the container is and how many items it held when it was opened. */
    private record Snapshot(BlockPos pos, int itemCount) {}
    /**
     * Each player holds one snapshot. A new right-click replaces it, and any container close
     * consumes it.
     */
    private static final Map<UUID, Snapshot> openSnapshots = new HashMap<>();

    // ---- Building a chest in a village makes it the village's own ----------------------

    @SubscribeEvent
    public static void onChestPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        // The block entity is read after placement, so only a chest or barrel placed near a node
        // gets the message.
        if (!isChestOrBarrel(level.getBlockEntity(pos))) return;
        if (!withinBrainNodeRange(level, pos)) return;
        player.displayClientMessage(Component.literal(
                "Thanks! This chest now belongs to the village."), false);
    }

    // ---- Opening one warns non-heroes ---------------------------------------------------

    @SubscribeEvent
    public static void onChestRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        BlockEntity be = level.getBlockEntity(pos);
        if (!isChestOrBarrel(be) || !withinBrainNodeRange(level, pos)) return;
        // Heroes get no snapshot either, so closing the container later changes nothing.
        if (hasHero(player)) return; // the hero is fully trusted
        long now = level.getGameTime();
        Long last = lastWarn.get(player.getUUID());
        // A player's first warning always shows. After that, at least 200 ticks must pass.
        if (last == null || now - last >= WARN_COOLDOWN_TICKS) {
            lastWarn.put(player.getUUID(), now);
            player.displayClientMessage(Component.literal(
                    "You don't have the right to take objects from here: you are not a hero of the village. "
                    + "Feed the brain with emeralds to be temporary allowed to.").withStyle(ChatFormatting.YELLOW), false);
        }
        // Snapshot what is inside; diffed against the close state below.
        openSnapshots.put(player.getUUID(), new Snapshot(pos.immutable(), containerItems(level, pos)));
    }

    // ---- Closing it after stealing ------------------------------------------------------

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The snapshot is removed before any other check, so it never carries over to a later
        // close.
        Snapshot snap = openSnapshots.remove(player.getUUID());
        if (snap == null) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        // Hero status is checked at close time. Gaining it while the container is open cancels the
        // penalty.
        if (hasHero(player)) return; // the hero is fully trusted
        BlockEntity be = level.getBlockEntity(snap.pos());
        if (!isChestOrBarrel(be)) return;
        // This is a net item count. Swapping items one for one counts as nothing. For example, 64
        // items at open and 40 at close means 24 taken, and the penalty is STEAL_STACK times 24.
        int taken = snap.itemCount() - containerItems(level, snap.pos());
        if (taken > 0) {
            ReputationData.get(level.getServer()).add(player, ReputationEvents.STEAL_STACK * taken, "stole " + taken + " stack");
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.literal(player.getName().getString() + " is stealing from the village!").withStyle(ChatFormatting.RED), false);
        }
    }

    /** Whether the container at `pos` is a village container a non-hero may not loot. */
    public static boolean isProtectedContainer(ServerLevel level, BlockPos pos) {
        return isChestOrBarrel(level.getBlockEntity(pos)) && withinBrainNodeRange(level, pos);
    }

    // ---- Helpers ---------------------------------------------------------------------

    private static boolean isChestOrBarrel(BlockEntity be) {
        return be instanceof ChestBlockEntity || be instanceof BarrelBlockEntity;
    }

    /** Items held at `pos`, counting both halves of a double chest. */
    private static int containerItems(ServerLevel level, BlockPos pos) {
        // The cast assumes a chest or barrel at pos. Both callers check that first.
        int n = itemCount((Container) level.getBlockEntity(pos));
        BlockState state = level.getBlockState(pos);
        // Barrels have no TYPE property. For a double chest, the other half is found through the
        // connected direction.
        if (state.hasProperty(ChestBlock.TYPE) && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            BlockEntity other = level.getBlockEntity(pos.relative(ChestBlock.getConnectedDirection(state)));
            if (other instanceof ChestBlockEntity) n += itemCount((Container) other);
        }
        return n;
    }

    /** Total number of items held in the container. */
    private static int itemCount(Container container) {
        int n = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) n += stack.getCount();
        }
        return n;
    }

    /** Inside the radius of any Village Brain Node in this dimension. */
    public static boolean withinBrainNodeRange(ServerLevel level, BlockPos pos) {
        BrainNodeData data = BrainNodeData.get(level.getServer());
        // The radius is 30 blocks, compared squared to avoid a square root. Every registered node
        // is scanned in turn.
        double r2 = 30.0 * 30.0;
        for (GlobalPos gp : data.blocks()) {
            if (gp.dimension().equals(level.dimension()) && gp.pos().distSqr(pos) <= r2) return true;
        }
        return false;
    }

    private static boolean hasHero(Player player) {
        return player.hasEffect(MobEffects.HERO_OF_THE_VILLAGE);
    }
}
