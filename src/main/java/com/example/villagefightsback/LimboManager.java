package com.example.villagefightsback;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Implements the Gravel Limbo system. Every creature that enters Limbo is bound
 * to one or more gravel leashes placed in the dimension it came from, up to
 * {@link #MAX_CREATURES} creatures at once.
 *
 * <p>Destroying a leash gravel returns the creature at that spot. Taking it with
 * Silk Touch instead yields a Soul Gravel item that can be placed again to
 * re-activate the leash elsewhere.
 *
 * <p>While in Limbo the creature is kept persistent and, if it leaves the cube,
 * dragged back to the cube's spawn.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboManager {

    /** Hard cap on how many creatures can exist in Limbo at once. */
    public static final int MAX_CREATURES = 100;

    /**
     * Fixed cap on an "unstable" gravel block's life: if the creature behind it has
     * more than {@link Config#unstableLimboGravelHpThreshold} max HP, the gravel
     * self-destructs after this many ticks from entry (≈30 seconds).
     */
    public static final int UNSTABLE_TICKS = 20 * 30;

    /** Grace period after entry before a creature missing from Limbo is forgotten. */
    private static final int FORGET_GRACE_TICKS = 20 * 5;

    /**
     * All periodic work runs once per 20 server ticks. Deadlines below are only checked on these
     * passes and can fire up to a second late.
     */
    private static final int TICK_INTERVAL = 20;

    /** Age after which an unclaimed pending origin is dropped. */
    private static final int PENDING_STALE_TICKS = 200;

    /** Region of Limbo scanned for new arrivals. */
    private static final AABB SCAN = new AABB(-48.0, 40.0, -48.0, 48.0, 100.0, 48.0);

    /** Where an entering entity was standing before it was sent to Limbo, so it
     *  can go there if it ever has to be sent home. */
    private record PendingOrigin(ResourceKey<Level> dim, BlockPos pos, long tick) {}

    /** Origins recorded from EntityTravelToDimensionEvent and player ticks,
     *  awaiting pickup. Static and in-memory only. */
    private static final Map<UUID, PendingOrigin> PENDING = new ConcurrentHashMap<>();

    /**
     * Players seen in Limbo on their last tick. add() is true only on the first tick of a stay, so
     * the warning goes out once per visit.
     */
    private static final Set<UUID> LIMBO_PLAYERS = ConcurrentHashMap.newKeySet();

    // ------------------------------------------------------------------
    // Entering Limbo — record where the entity was standing, by tick.
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (!LimboDimension.LIMBO.equals(event.getDimension())) return;
        Entity e = event.getEntity();
        if (e.level().isClientSide() || !(e instanceof LivingEntity)) return;
        if (LimboDimension.LIMBO.equals(e.level().dimension())) return; // already there
        // Later trips overwrite the earlier origin. The tick lets the server pass drop it if no
        // capture follows.
        PENDING.put(e.getUUID(), new PendingOrigin(e.level().dimension(), e.blockPosition(), e.level().getGameTime()));
    }

    // ------------------------------------------------------------------
    // The message for restless players
    // ------------------------------------------------------------------

    /** Warns players once on arrival in Limbo and tracks their position outside it. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        UUID id = sp.getUUID();

        if (LimboDimension.LIMBO.equals(sp.level().dimension())) {
            // Leaving Limbo removes the player below, so the next visit warns again.
            if (LIMBO_PLAYERS.add(id)) {
                sp.sendSystemMessage(Component.literal("Get out. Now.").withStyle(ChatFormatting.DARK_RED));
            }
            // Returning here means PENDING keeps the last position outside Limbo for the whole
            // stay.
            return;
        }

        LIMBO_PLAYERS.remove(id);
        // Keep recording where the player is, so a later trip into Limbo knows its origin.
        PENDING.put(id, new PendingOrigin(sp.level().dimension(), sp.blockPosition(), sp.level().getGameTime()));
    }

    // ------------------------------------------------------------------
    // Creature death: forget it and its leashes, but do not release it anywhere.
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        // Deaths elsewhere leave the leashes alone; step 3 forgets those creatures after the grace
        // period.
        if (!LimboDimension.LIMBO.equals(level.dimension())) return; // only deaths in Limbo drop leashes

        releaseCreatureNoReturn(level.getServer(), event.getEntity().getUUID());
    }

    // ------------------------------------------------------------------
    // Periodic sync: capture arrivals, answer dropped leashes, enforce cap
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Measured on the server tick count, while the deadlines use Limbo's game time.
        if (server.getTickCount() % TICK_INTERVAL != 0) return;

        ServerLevel limbo = server.getLevel(LimboDimension.LIMBO);
        if (limbo == null) return;
        long profileStart = ModProfiler.now();

        LimboData data = LimboData.get(server);
        long now = limbo.getGameTime();

        // ---- 1. Capture living non-players that just entered Limbo and bind a
        //         gravel leash at the spot they came from. ----
        for (LivingEntity e : limbo.getEntitiesOfClass(LivingEntity.class, SCAN, LivingEntity::isAlive)) {
            UUID id = e.getUUID();
            // Players are never captured here. Creatures already registered, such as a Wither
            // Storm from registerWitherStorm, are also skipped.
            if (e instanceof Player || data.isCreatureRegistered(id)) continue;
            // Consumed on capture. A creature with no fresh origin, for example one spawned in
            // Limbo or one whose origin went stale, is never leashed.
            PendingOrigin po = PENDING.remove(id);
            if (po == null) continue;

            // Uses the base value, so attribute modifiers do not change whether a leash is
            // unstable.
            float maxhp = (float) e.getAttributeBaseValue(Attributes.MAX_HEALTH);
            String typeId = typeKey(e);
            // Unstable gravel only for high-max-HP creatures: its life is capped from entry.
            long unstable = maxhp > Config.unstableLimboGravelHpThreshold() ? now + UNSTABLE_TICKS : 0L;
            // If the origin dimension is missing, the position comes back unchanged with no block
            // placed, no marker and no stamp.
            BlockPos gravelPos = placeGravel(server, po.dim(), po.pos(), data);
            ServerLevel origin = server.getLevel(po.dim());
            String name = e.getName().getString();
            UUID marker = origin != null ? spawnMarker(origin, gravelPos, name) : null;
            LimboData.Entry entry = new LimboData.Entry(
                    UUID.randomUUID(), id, po.dim(), gravelPos, now, name, marker, typeId, maxhp, false, false, unstable);
            data.add(entry);
            if (origin != null) stampBE(origin, gravelPos, entry);
        }

        // ---- 2. Safety check each leashed creature. ----
        Set<UUID> contained = new HashSet<>();
        for (LimboData.Entry entry : data.entries()) {
            // Storm creatures have several entries; only the first one is checked.
            if (!contained.add(entry.creature)) continue;          // one check per creature
            Entity e = limbo.getEntity(entry.creature);
            if (e == null) continue;                               // not loaded / dead — leash still holds
            // Any leash bound to a player is dropped on the next pass without moving the player.
            if (e instanceof Player) {
                releaseCreatureNoReturn(server, entry.creature);
                continue;
            }
            if (e instanceof Mob mob) {
                // Keep it from despawning.
                mob.setPersistenceRequired();
            }
            // Outside the cube: drag it back in.
            if (LimboDimension.outsideCube(e)) {
                BlockPos sp = LimboDimension.cubeSpawn();
                e.teleportTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5);
            }
        }

        // ---- 2b. Unstable self-destruct. A placed, unstable gravel past its deadline
        //          is removed, unless one of the creature's leashes is currently held
        //          as a Soul Gravel item. ----
        for (LimboData.Entry entry : data.entries()) {
            // Skips held leashes, since they have no block, stable ones, and those not yet due.
            if (entry.held || entry.unstableUntil == 0 || now < entry.unstableUntil) continue;
            // One held sibling spares every placed sibling of the same creature, even those past
            // their own deadline.
            if (anyHeldSibling(data, entry.creature)) continue;
            ServerLevel origin = server.getLevel(entry.originDim);
            // Nothing happens if the gravel is no longer a Limbo Gravel block at its recorded
            // position.
            if (origin == null || !origin.getBlockState(entry.gravelPos).is(ModBlocks.LIMBO_GRAVEL.get())) continue;
            TheVillageFightsBack.LOGGER.info(
                    "[Limbo] unstable self-destruct: creature {} {}t after entry (deadline {}t)",
                    entry.creature, now - entry.entryTime, UNSTABLE_TICKS);
            // Not suppressed, so the block's destroy hook runs.
            origin.removeBlock(entry.gravelPos, false);
        }

        // ---- 3. Forget creatures that have been missing from Limbo past the grace
        //         period: drop their leashes without returning them. ----
        Set<UUID> handled = new HashSet<>();
        for (LimboData.Entry entry : data.entries()) {
            if (!handled.add(entry.creature)) continue;
            // The grace is counted from entry. An entity that is unloaded rather than gone counts
            // as missing too.
            if (now - entry.entryTime < FORGET_GRACE_TICKS) continue;
            if (limbo.getEntity(entry.creature) != null) continue;   // still in Limbo
            // Used only for the log line; the creature is released either way.
            Entity elsewhere = findAnywhere(server, entry.creature);
            String where = elsewhere == null ? "no (dead/unloaded)"
                    : elsewhere.level().dimension().location() + " @ " + elsewhere.blockPosition();
            TheVillageFightsBack.LOGGER.info("[Limbo] forgetting creature {} ({}t after entry); found elsewhere: {}",
                    entry.creature, now - entry.entryTime, where);
            releaseCreatureNoReturn(server, entry.creature);
        }

        // ---- 4. Enforce the cap: when we're over, return the oldest creature
        //         whose leash is not held. ----
        while (data.creatureCount() > MAX_CREATURES) {
            LimboData.Entry oldest = null;
            for (LimboData.Entry e : data.entries()) {
                if (e.held) continue;
                if (oldest == null || e.entryTime < oldest.entryTime) oldest = e;
            }
            // Every leash is held, so the cap is left exceeded until something is placed.
            if (oldest == null) break;
            ServerLevel dest = server.getLevel(oldest.originDim);
            restoreCreatureAndCleanup(server, oldest.creature, dest,
                    oldest.gravelPos.getX() + 0.5, oldest.gravelPos.getY(), oldest.gravelPos.getZ() + 0.5);
            if (data.isCreatureRegistered(oldest.creature)) data.removeByCreature(oldest.creature);
        }

        // Pending origins of players in Limbo are kept for sendPlayerHome. Players outside get
        // theirs rewritten every tick, so only entities that never arrived go stale.
        PENDING.entrySet().removeIf(en -> !LIMBO_PLAYERS.contains(en.getKey())
                && now - en.getValue().tick() > PENDING_STALE_TICKS);
        ModProfiler.add("limbo", profileStart);
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    /** Places a fresh gravel at {@code pos} in its origin dimension, settling it on the ground. */
    private static BlockPos placeGravel(MinecraftServer server, ResourceKey<Level> dim, BlockPos pos, LimboData data) {
        ServerLevel origin = server.getLevel(dim);
        if (origin == null) return pos;
        BlockPos p = restOnSolid(origin, pos);
        // Avoid stacking on another leash's gravel.
        int guard = 0;
        // Climbs at most 8 blocks (guard runs 0..7). If still occupied after that, the spot is
        // used as it is.
        while (data.hasGravelAt(dim, p) && guard++ < 8) {
            p = p.above();
        }
        // Flag 3 notifies neighbours and sends the change to clients.
        origin.setBlock(p, ModBlocks.LIMBO_GRAVEL.get().defaultBlockState(), 3);
        return p;
    }

    /** Lowers {@code spot} until it rests on something solid. */
    private static BlockPos restOnSolid(ServerLevel level, BlockPos spot) {
        // Kept one above the minimum so that spot.below() never leaves the build range.
        int minY = level.getMinBuildHeight() + 1;
        // Stops on the first block that gravel could not fall through. The recorded position then
        // already matches where a falling block would come to rest.
        while (spot.getY() > minY && FallingBlock.isFree(
                level.getBlockState(spot.below()))) {
            spot = spot.below();
        }
        return spot;
    }

    /**
     * Does nothing if the block at pos has no Limbo Gravel block entity.
     */
    private static void stampBE(ServerLevel origin, BlockPos pos, LimboData.Entry e) {
        if (origin.getBlockEntity(pos) instanceof LimboGravelBlockEntity be) {
            be.setHold(e.typeId, e.name, e.stormPart, e.unstableUntil);
        }
    }

    // ------------------------------------------------------------------
    // Wither Storm support: scatter several gravel leashes around a core.
    // ------------------------------------------------------------------

    /**
     * Scatters up to {@code partCount} gravel leashes around {@code core} in
     * {@code dim}, all bound to one shared Wither Storm {@code creature}. If no
     * spot is free, a single part is placed at the core.
     */
    public static void registerWitherStorm(MinecraftServer server, UUID creature, ResourceKey<Level> dim,
                                           BlockPos core, float maxHealth, int partCount) {
        ServerLevel level = server.getLevel(dim);
        if (level == null) return;
        LimboData data = LimboData.get(server);
        long now = level.getGameTime();
        String typeId = Factions.WITHER_STORM_ID.toString();
        long unstable = maxHealth > Config.unstableLimboGravelHpThreshold() ? now + UNSTABLE_TICKS : 0L;

        int placed = 0;
        // At most four tries per part, each within ±10 blocks of the core on X and Z. For example,
        // partCount 5 allows 20 tries, and duplicates are skipped, so fewer parts than asked can
        // land.
        for (int attempt = 0; attempt < partCount * 4 && placed < partCount; attempt++) {
            int dx = (int) Math.round((level.random.nextDouble() * 2.0 - 1.0) * 10.0);
            int dz = (int) Math.round((level.random.nextDouble() * 2.0 - 1.0) * 10.0);
            int x = core.getX() + dx;
            int z = core.getZ() + dz;
            // MOTION_BLOCKING counts fluids, but restOnSolid treats liquids as free. The spot can
            // therefore sink through water to its floor.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            BlockPos spot = restOnSolid(level, new BlockPos(x, y, z));
            // Only checks for other leashes; setBlock replaces whatever block is there.
            if (data.hasGravelAt(dim, spot)) continue;

            placeStormPart(level, data, creature, dim, spot, now, typeId, maxHealth, unstable);
            placed++;
        }
        // Fallback: a single part at the core if the whole area was occupied.
        if (placed == 0) {
            BlockPos p = restOnSolid(level, core);
            int guard = 0;
            while (data.hasGravelAt(dim, p) && guard++ < 8) p = p.above();
            placeStormPart(level, data, creature, dim, p, now, typeId, maxHealth, unstable);
        }
    }

    private static void placeStormPart(ServerLevel level, LimboData data, UUID creature, ResourceKey<Level> dim,
                                       BlockPos spot, long now, String typeId, float maxHealth, long unstable) {
        level.setBlock(spot, ModBlocks.LIMBO_GRAVEL.get().defaultBlockState(), 3);
        UUID marker = spawnMarker(level, spot, "Wither Storm part");
        LimboData.Entry e = new LimboData.Entry(UUID.randomUUID(), creature, dim, spot, now,
                "Wither Storm part", marker, typeId, maxHealth, true, false, unstable);
        data.add(e);
        stampBE(level, spot, e);
    }

    // ------------------------------------------------------------------
    // Leash resolution hooks (called by LimboGravelBlock)
    // ------------------------------------------------------------------

    /**
     * A leash gravel was destroyed. Release the creature into the gravel's level
     * at the gravel's position.
     */
    public static void onGravelDestroyed(ServerLevel level, BlockPos pos) {
        MinecraftServer server = level.getServer();
        LimboData data = LimboData.get(server);
        LimboData.Entry entry = data.getByGravel(level.dimension(), pos);
        // No entry means plain gravel, or a leash already released with a suppressed removal.
        if (entry == null) return;
        TheVillageFightsBack.LOGGER.info("[Limbo] gravel destroyed at {} ({}{}) -> returning creature {}",
                pos, entry.name, entry.stormPart ? " [storm part]" : "", entry.creature);
        restoreCreatureAndCleanup(server, entry.creature, level,
                pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    /**
     * The gravel fell as a falling block and broke. If it was the creature's
     * <em>last</em> leash the creature returns; if sibling leashes remain, only
     * this leash is dropped and the creature stays banished.
     */
    public static void onGravelFellAndBroke(ServerLevel level, BlockPos pos) {
        MinecraftServer server = level.getServer();
        LimboData data = LimboData.get(server);
        LimboData.Entry entry = data.getByGravel(level.dimension(), pos);
        if (entry == null) return;

        // The count includes this leash and any held ones. A held sibling therefore keeps the
        // creature banished.
        int remaining = data.getByCreature(entry.creature).size();
        if (remaining > 1) {
            TheVillageFightsBack.LOGGER.info(
                    "[Limbo] gravel fell+broke at {} ({}); dropping 1 of {} leashes, creature {} stays banished",
                    pos, entry.name, remaining, entry.creature);
            // Drop the leash without restoring.
            killMarker(server, entry);
            data.removeByGravel(level.dimension(), pos);
            return;
        }
        TheVillageFightsBack.LOGGER.info("[Limbo] last gravel fell+broke at {} ({}) -> returning creature {}",
                pos, entry.name, entry.creature);
        restoreCreatureAndCleanup(server, entry.creature, level,
                pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    /**
     * The leash's gravel was broken with Silk Touch. Mark the leash as held and
     * drop a Soul Gravel item carrying it in its place; the creature stays in
     * Limbo.
     */
    public static void onGravelSilkHarvested(ServerLevel level, BlockPos pos) {
        MinecraftServer server = level.getServer();
        LimboData data = LimboData.get(server);
        LimboData.Entry entry = data.getByGravel(level.dimension(), pos);
        if (entry == null) return;
        // Marked held before the item is made, so the dropped stack carries a token for a held
        // entry.
        data.markHeld(entry);
        killMarker(server, entry); // the soul tracks the creature now
        Block.popResource(level, pos, LimboSoulGravelItem.of(entry));
    }


    /**
     * A Soul Gravel item was just placed as a block. If it carries a held
     * leash, re-activate that leash at this spot with the entry's stored data.
     */
    public static void onSoulGravelPlaced(ServerLevel level, BlockPos pos, ItemStack stack) {
        MinecraftServer server = level.getServer();
        LimboData data = LimboData.get(server);
        UUID token = LimboSoulGravelItem.token(stack);
        LimboData.Entry entry = token != null ? data.getByToken(token) : null;
        // The block stays as plain placed gravel with no leash when the token matches no entry or
        // that entry is already placed.
        if (entry == null || !entry.held) return; // not a live held gravel (e.g. a dupe)

        // Reactivate with the gravel's existing stats — restart unstable's ~30s clock.
        long unstable = entry.maxHealth > Config.unstableLimboGravelHpThreshold()
                ? level.getGameTime() + UNSTABLE_TICKS : 0L;
        UUID marker = spawnMarker(level, pos, entry.name);
        data.markPlaced(entry, level.dimension(), pos, marker, unstable);
        stampBE(level, pos, entry); // restores the BE's name/type/unstable data
    }

    /**
     * Releases the creature behind a Soul Gravel {@code token} at the given spot
     * in {@code level}.
     */
    public static void freeSoulGravel(ServerLevel level, double x, double y, double z, UUID token) {
        MinecraftServer server = level.getServer();
        LimboData.Entry entry = LimboData.get(server).getByToken(token);
        if (entry == null) return;

        // Held or placed, this releases every leash of the creature, not just this token's.
        restoreCreatureAndCleanup(server, entry.creature, level, x, y, z);
    }

    /**
     * A falling Limbo Gravel block landed at {@code to}. Move its leash and its
     * armor-stand marker along with it.
     */
    public static void onGravelLanded(ServerLevel level, BlockPos from, BlockPos to) {
        MinecraftServer server = level.getServer();
        LimboData data = LimboData.get(server);
        LimboData.Entry e = data.getByGravel(level.dimension(), from);
        if (e == null) return;
        // Updated before stamping so the block entity at the landing spot gets the entry's data.
        data.moveGravel(e, to);
        moveMarker(level, e.marker, to);
        stampBE(level, to, e);
    }

    // ------------------------------------------------------------------
    // Return paths
    // ------------------------------------------------------------------

    /**
     * Returns a player from Limbo: removes their first placed leash gravel so its
     * destroy hook brings them back, otherwise restores them directly. With no
     * leash at all, sends them to their recorded origin or world spawn.
     */
    public static void requestReturn(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        LimboData data = LimboData.get(server);
        LimboData.Entry entry = firstLeash(data, player.getUUID());
        if (entry == null) { sendPlayerHome(player); return; }

        ServerLevel origin = server.getLevel(entry.originDim);
        // Only a placed leash whose block still stands is removed, and the removal runs the
        // destroy hook, which does the return. Held or missing gravel falls through to a direct
        // restore at the entry's last position.
        boolean removed = !entry.held && origin != null
                && origin.getBlockState(entry.gravelPos).is(ModBlocks.LIMBO_GRAVEL.get())
                && origin.removeBlock(entry.gravelPos, false);
        if (!removed) {
            // A null origin is accepted; restoreCreatureAndCleanup then uses the overworld.
            restoreCreatureAndCleanup(server, player.getUUID(), origin,
                    entry.gravelPos.getX() + 0.5, entry.gravelPos.getY(), entry.gravelPos.getZ() + 0.5);
        }
    }

    /**
     * Sends an entity in Limbo back: to its leash's position if it has one,
     * otherwise to the overworld spawn. Returns false if it isn't in Limbo.
     */
    public static boolean sendBackToOverworld(Entity e) {
        // Also false on the client side.
        if (!(e.level() instanceof ServerLevel sl) || !LimboDimension.LIMBO.equals(sl.dimension())) return false;
        MinecraftServer server = sl.getServer();
        LimboData data = LimboData.get(server);
        LimboData.Entry leash = firstLeash(data, e.getUUID());
        if (leash != null) {
            ServerLevel dest = server.getLevel(leash.originDim);
            restoreCreatureAndCleanup(server, e.getUUID(), dest,
                    leash.gravelPos.getX() + 0.5, leash.gravelPos.getY(), leash.gravelPos.getZ() + 0.5);
            return true;
        }
        // No leash: fall back to world spawn.
        ServerLevel overworld = server.overworld();
        BlockPos sp = overworld.getSharedSpawnPos();
        double x = sp.getX() + 0.5, y = sp.getY(), z = sp.getZ() + 0.5;
        if (e instanceof ServerPlayer p) {
            p.teleportTo(overworld, x, y, z, p.getYRot(), p.getXRot());
        } else {
            // No relative flags, so x, y, z are absolute.
            e.teleportTo(overworld, x, y, z, Set.of(), e.getYRot(), e.getXRot());
        }
        return true;
    }

    // ------------------------------------------------------------------
    // Release / cleanup primitives
    // ------------------------------------------------------------------

    private static void restoreCreatureAndCleanup(MinecraftServer server, UUID creature, ServerLevel dest,
                                                 double x, double y, double z) {
        // A missing destination falls back to the overworld.
        if (dest == null) dest = server.overworld();
        // Leashes are dropped before the teleport, so even if the creature is dead or not loaded
        // its entries are gone. It then stays where it is with no leash.
        Set<LimboData.Entry> removed = releaseCreatureNoReturn(server, creature);
        boolean moved = teleportCreature(server, creature, dest, x, y, z);
        // Storm parts are discarded only if the creature actually moved, and this discards every
        // Wither Storm part in Limbo, not only this creature's.
        if (moved && removed.stream().anyMatch(e -> e.stormPart)) discardLimboWitherStormParts(server);
    }

    private static void discardLimboWitherStormParts(MinecraftServer server) {
        ServerLevel limbo = server.getLevel(LimboDimension.LIMBO);
        if (limbo == null) return;
        for (Entity e : limbo.getAllEntities()) {
            if (Factions.isWitherStormPart(e)) e.discard();
        }
    }

    /**
     * Drops all of a creature's leashes, removes their placed gravel and markers,
     * and removes its Soul Gravel items from online players' inventories, without
     * moving the creature itself.
     */
    private static Set<LimboData.Entry> releaseCreatureNoReturn(MinecraftServer server, UUID creature) {
        LimboData data = LimboData.get(server);
        Set<LimboData.Entry> removed = data.removeByCreature(creature);
        // Empty means nothing was registered, and the inventory sweep is skipped too.
        if (removed.isEmpty()) return removed;

        for (LimboData.Entry e : removed) {
            killMarker(server, e);
            // A still-leashed gravel block would otherwise sit there forever.
            if (!e.held) {
                ServerLevel o = server.getLevel(e.originDim);
                if (o != null && o.getBlockState(e.gravelPos).is(ModBlocks.LIMBO_GRAVEL.get())) {
                    // Suppressed so removing the block does not run the destroy hook for an entry
                    // that was just removed. An unsuppressed removal would try to return the
                    // creature a second time.
                    LimboGravelBlock.suppress(o, e.gravelPos);
                    o.removeBlock(e.gravelPos, false);
                }
            }
        }
        // Only online players are swept. Stacks elsewhere keep their token, but placing one later
        // finds no entry and does nothing.
        removeSoulItemsForCreature(server, creature);
        return removed;
    }

    private static boolean teleportCreature(MinecraftServer server, UUID creature, ServerLevel dest,
                                             double x, double y, double z) {
        ServerLevel limbo = server.getLevel(LimboDimension.LIMBO);
        if (limbo == null || dest == null) return false;
        Entity e = limbo.getEntity(creature);
        // A dead or unloaded creature is not moved, and the caller then skips the storm-part
        // cleanup.
        if (e == null || !e.isAlive()) return false;
        if (e instanceof ServerPlayer sp) {
            sp.teleportTo(dest, x, y, z, sp.getYRot(), sp.getXRot());
        } else {
            e.teleportTo(dest, x, y, z, Set.of(), e.getYRot(), e.getXRot());
        }
        return true;
    }


    /** Whether any online player's inventory still carries a Soul Gravel for {@code token}. */
    public static boolean isTokenCarried(MinecraftServer server, UUID token) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            Inventory inv = p.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack s = inv.getItem(i);
                if (LimboSoulGravelItem.isSoulGravel(s) && token.equals(LimboSoulGravelItem.token(s))) return true;
            }
        }
        return false;
    }

    /** Removes every Soul Gravel item belonging to {@code creature} from online players' inventories. */
    private static void removeSoulItemsForCreature(MinecraftServer server, UUID creature) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            Inventory inv = p.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack s = inv.getItem(i);
                if (!LimboSoulGravelItem.isSoulGravel(s)) continue;
                CompoundTag h = LimboSoulGravelItem.hold(s);
                // Matched by creature, not token, so soul items from every leash of that creature
                // go.
                if (h != null && h.hasUUID("creature") && creature.equals(h.getUUID("creature"))) {
                    inv.setItem(i, ItemStack.EMPTY);
                }
            }
        }
    }

    /** The creature's first placed leash, else its last held one, else null. */
    private static LimboData.Entry firstLeash(LimboData data, UUID creature) {
        LimboData.Entry held = null;
        for (LimboData.Entry e : data.getByCreature(creature)) {
            // Placed leashes win in getByCreature's order. Otherwise the last held one seen is
            // returned.
            if (!e.held) return e;
            held = e;
        }
        return held;
    }

    /** Searches every loaded level for an entity, returning the first match. */
    private static Entity findAnywhere(MinecraftServer server, UUID id) {
        for (ServerLevel lvl : server.getAllLevels()) {
            Entity e = lvl.getEntity(id);
            if (e != null) return e;
        }
        return null;
    }

    private static void sendPlayerHome(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        // Read, not removed, so a later return can use it again.
        PendingOrigin po = PENDING.get(player.getUUID());
        ServerLevel dest = po != null ? server.getLevel(po.dim()) : null;
        if (dest == null) dest = server.overworld();
        BlockPos pos = po != null ? po.pos() : dest.getSharedSpawnPos();
        player.teleportTo(dest, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                player.getYRot(), player.getXRot());
    }

    /** Whether any of the creature's leashes is currently held as a Soul Gravel item. */
    private static boolean anyHeldSibling(LimboData data, UUID creature) {
        for (LimboData.Entry e : data.getByCreature(creature)) if (e.held) return true;
        return false;
    }

    /** Registry id of the captured entity's type, or "" if unregistered. */
    private static String typeKey(Entity e) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        // An empty id means the type has no registry key.
        return id == null ? "" : id.toString();
    }

    /** Spawns an invisible, name-tagged armor-stand marker above the leash gravel. */
    private static UUID spawnMarker(ServerLevel origin, BlockPos pos, String name) {
        ArmorStand as = EntityType.ARMOR_STAND.create(origin);
        // If create returns null, the leash is recorded with no marker.
        if (as == null) return null;
        // Centered on the block, one block above it.
        as.moveTo(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 0f, 0f);
        as.setInvisible(true); // clean name tag floating in mid-air
        as.setSilent(true);
        as.setInvulnerable(true);
        as.setNoGravity(true);
        as.setCustomName(Component.literal(name));
        as.setCustomNameVisible(true);
        // Flip it to a small, baseless marker stand through its save data, then add it.
        CompoundTag tag = new CompoundTag();
        // Marker, Small and NoBasePlate are set through a save-data round trip. Marker removes the
        // stand's hitbox.
        as.addAdditionalSaveData(tag);
        tag.putBoolean("Marker", true);
        tag.putBoolean("Small", true);
        tag.putBoolean("NoBasePlate", true);
        as.readAdditionalSaveData(tag);
        origin.addFreshEntity(as);
        return as.getUUID();
    }

    /** Re-centers an existing marker above a new gravel position. */
    private static void moveMarker(ServerLevel origin, UUID marker, BlockPos pos) {
        if (marker == null) return;
        // getEntity finds only loaded entities, so a marker in an unloaded chunk stays where it
        // was.
        Entity m = origin.getEntity(marker);
        if (m != null) m.moveTo(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, m.getYRot(), m.getXRot());
    }

    private static void killMarker(MinecraftServer server, LimboData.Entry entry) {
        if (entry.marker == null) return;
        ServerLevel origin = server.getLevel(entry.originDim);
        if (origin == null) return;
        Entity m = origin.getEntity(entry.marker);
        // A marker that cannot be found is left as it is.
        if (m != null) m.discard();
    }

    private LimboManager() {}
}
