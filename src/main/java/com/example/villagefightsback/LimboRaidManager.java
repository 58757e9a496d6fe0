/*
 * Tracks how long each player stays in the Limbo dimension and gives the very_bad_omen effect. It
 * then turns that effect into a vanilla raid, marked as a Limbo raid, when the player is near a
 * village in another level. Shared static collections, keyed by Raid identity, connect the steps:
 * scanPlayers registers raids in limboRaids, onEntityJoin queues vanilla raiders that belong to
 * them, and the server tick swaps those raiders and adds phantoms and a final evoker. Each tick
 * runs swaps first, then reinforcements, then the player scan on every 20th tick, and finally
 * drops raids that are no longer active from all three raid collections.
 */
package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The Limbo raid machinery.
 *
 * <ul>
 *   <li>A player staying in the Limbo dimension for thirty seconds gains the
 *       {@code very_bad_omen} warning effect.</li>
 *   <li>Being near a village outside Limbo while carrying that effect starts
 *       a special Limbo raid.</li>
 *   <li>Vanilla raiders joining a Limbo raid are replaced by their Limbo
 *       counterparts.</li>
 *   <li>Special Limbo phantoms appear whenever a new wave is reached, and an
 *       extra Limbo evoker joins on the final wave.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboRaidManager {
    /**
     * Holds only static handlers and state, so it is never instantiated.
     */
    private LimboRaidManager() {}

    /** Ticks in Limbo before the {@code very_bad_omen} warning is granted. */
    private static final int OMEN_TICKS = 20 * 30;

    /** The warning effect lasts ten real-time minutes. */
    private static final int OMEN_DURATION = 20 * 60 * 10;

    /**
     * Radius passed to the POI search around the player when looking for a village.
     */
    private static final int VILLAGE_SCAN = 64;
    /**
     * Only players closer than this to a raid center receive the announcement.
     */
    private static final double NEAR = 64.0;

    /** How long each player has accumulated in Limbo. */
    private static final Map<UUID, Integer> limboTime = new HashMap<>();
    /** Limbo-triggered raids, and the level they were started in. */
    private static final Map<Raid, ServerLevel> limboRaids = new IdentityHashMap<>();
    /** Number of spawned groups for which Limbo phantoms have already been spawned. */
    private static final Map<Raid, Integer> phantomGroups = new IdentityHashMap<>();
    /**
     * Raids that already got their final-wave evoker; add returning false on a repeat is what
     * limits it to one per raid.
     */
    private static final Set<Raid> finalEvokerDone = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Runs after every server tick and does all timed work for the Limbo raids.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // No server means nothing to scan or update, so the tick is skipped.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Everything up to ModProfiler.add is timed under the limbo.raid label.
        long profileStart = ModProfiler.now();
        processSwaps();
        reinforceWaves();
        // The scan runs once every 20 ticks, which is why scanPlayers adds 20 ticks of Limbo time
        // per call.
        if (server.getTickCount() % 20 == 0) scanPlayers(server);
        // Pruning comes after the swaps and reinforcements, so a raid that ended this tick is
        // still looked up once and then forgotten.
        limboRaids.keySet().removeIf(r -> !r.isActive());
        phantomGroups.keySet().removeIf(r -> !r.isActive());
        finalEvokerDone.removeIf(r -> !r.isActive());
        ModProfiler.add("limbo.raid", profileStart);
    }

    /**
     * Dropping the counter means a player who logs back in while in Limbo starts again from zero.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        limboTime.remove(event.getEntity().getUUID());
    }

    // ==================================================================
    // Limbo mob swap
    // ==================================================================

    /**
     * Vanilla raiders that joined a Limbo raid. They are swapped for their
     * Limbo counterparts on the next server tick rather than during the
     * join event itself.
     */
    private static final List<Raider> pendingSwaps = new ArrayList<>();

    /**
     * Queues only server-side raiders that are not already Limbo raiders and whose current raid is
     * set when they join and is a registered Limbo raid.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (event.getEntity() instanceof Raider raider
                && !(raider instanceof LimboRaider)) {
            Raid raid = raider.getCurrentRaid();
            if (raid != null && limboRaids.containsKey(raid)) {
                pendingSwaps.add(raider);
            }
        }
    }

    /**
     * Copies and clears the queue before the loop, so any raiders that join while the swaps run go
     * into a fresh queue for the next tick and do not change the list being walked.
     */
    private static void processSwaps() {
        if (pendingSwaps.isEmpty()) return;
        List<Raider> batch = new ArrayList<>(pendingSwaps);
        pendingSwaps.clear();
        for (Raider vanilla : batch) {
            // A raider that died during the tick gap is not replaced.
            if (!vanilla.isAlive()) continue;
            Raid raid = vanilla.getCurrentRaid();
            // The raid is checked again because the raider may have left it, or the raid may have
            // been pruned, since it was queued.
            if (raid == null || !limboRaids.containsKey(raid)
                    || !(vanilla.level() instanceof ServerLevel level)) continue;
            EntityType<? extends Mob> type = limboType(vanilla);
            // Raider kinds without a Limbo counterpart stay in the raid unchanged.
            if (type == null) continue;
            // The new mob is not added here: joinRaid receives it with the vanilla raider's wave
            // and block position. The vanilla raider is then unlinked from the raid and discarded.
            Mob created = type.create(level);
            if (created instanceof Raider limbo) {
                raid.joinRaid(vanilla.getWave(), limbo, vanilla.blockPosition(), false);
                vanilla.setCurrentRaid(null);
                vanilla.discard();
            } else if (created != null) {
                created.discard();
            }
        }
    }

    // ==================================================================
    // Reinforcements
    // ==================================================================

    private static void reinforceWaves() {
        // Visits every registered Limbo raid together with the level it was started in.
        for (Map.Entry<Raid, ServerLevel> e : limboRaids.entrySet()) {
            Raid raid = e.getKey();
            ServerLevel level = e.getValue();
            if (!raid.isActive()) continue;
            int groups = raid.getGroupsSpawned();
            // Only once per newly spawned wave.
            if (groups <= phantomGroups.getOrDefault(raid, 0)) continue;
            phantomGroups.put(raid, groups);

            BlockPos center = raid.getCenter();
            // The base is 2 or 3, because nextInt(2) gives 0 or 1, and it is scaled by the config
            // multiplier and rounded; with a multiplier of 1.5 this gives 3 or round(4.5) = 5.
            int phantoms = (int) Math.round((2 + level.getRandom().nextInt(2)) * Config.limboRaidersMult());
            spawnPhantoms(level, center, phantoms);
            // The last wave is reached when the spawned group count reaches the difficulty's group
            // total; the evoker then spawns on the same tick as that wave's phantoms.
            if (groups >= raid.getNumGroups(level.getDifficulty())
                    && finalEvokerDone.add(raid)) {
                spawnFinalEvoker(level, raid, center, groups);
            }
        }
    }

    // ==================================================================
    // Detection
    // ==================================================================

    private static void scanPlayers(MinecraftServer server) {
        // Runs once per 20 ticks over every online player, whatever level they are in.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ServerLevel level = p.serverLevel();
            UUID id = p.getUUID();

            // While in Limbo, the counter grows by 20 per scan, starting at 20, so it reaches
            // OMEN_TICKS (600) on the 30th scan, about thirty seconds.
            if (LimboDimension.LIMBO.equals(level.dimension())) {
                // Accumulate time spent in Limbo; after long enough the
                // player receives the Very Bad Omen warning.
                int t = limboTime.merge(id, 20, Integer::sum);
                // The counter keeps growing past the threshold, so if the effect ends while the
                // player is still in Limbo, it is given again on the next scan.
                if (t >= OMEN_TICKS && !p.hasEffect(ModEffects.VERY_BAD_OMEN)) {
                    applyOmen(p);
                }
                // Players in Limbo never trigger a raid from inside Limbo.
                continue;
            }

            // Outside Limbo.
            limboTime.remove(id);
            // Leaving Limbo has already cleared the counter; only a player who still has the
            // effect goes on to the village check.
            if (!p.hasEffect(ModEffects.VERY_BAD_OMEN)) continue;
            // Null means neither a village POI nor a living villager was found nearby.
            BlockPos center = findVillageCenter(level, p.blockPosition());
            // No new raid starts within 96 blocks of a Limbo raid that is still active.
            if (center == null || raidActiveNear(center)) continue;
            triggerLimboRaid(p, level, center);
        }
    }

    /**
     * Gives the effect for 12000 ticks at amplifier 0, with particles hidden and the icon shown,
     * and sends the warning message.
     */
    private static void applyOmen(ServerPlayer p) {
        p.addEffect(new MobEffectInstance(ModEffects.VERY_BAD_OMEN, OMEN_DURATION, 0, false, false, true));
        p.sendSystemMessage(Component.literal("\u00a74Incoming..."));
    }

    /**
     * The very_bad_omen effect is removed before the raid is attempted, so it stays spent even if
     * no raid results.
     */
    private static void triggerLimboRaid(ServerPlayer player, ServerLevel level, BlockPos center) {
        // The warning is spent when the raid is triggered.
        player.removeEffect(ModEffects.VERY_BAD_OMEN);
        // A brief ordinary Bad Omen lets vanilla create the raid.
        player.addEffect(new MobEffectInstance(MobEffects.BAD_OMEN, 20 * 5, 0, false, false, false));

        // Only a raid that is actually returned is registered as a Limbo raid, keyed by its exact
        // instance.
        Raid raid = level.getRaids().createOrExtendRaid(player, center);
        // On failure, only the temporary Bad Omen is undone; the warning effect is not given back.
        if (raid != null) {
            limboRaids.put(raid, level);
            announce(level, center, "\u00a74You should have left when I told you to.");
        } else {
            // No raid was created; drop the temporary Bad Omen.
            player.removeEffect(MobEffects.BAD_OMEN);
        }
    }

    /**
     * Sends the message only to players in the raid's level who are within NEAR of its center.
     */
    private static void announce(ServerLevel level, BlockPos center, String msg) {
        Component c = Component.literal(msg);
        for (ServerPlayer p : level.players()) {
            if (p.blockPosition().closerThan(center, NEAR)) p.sendSystemMessage(c);
        }
    }

    // ==================================================================
    // Mob replacement
    // ==================================================================

    private static EntityType<? extends Mob> limboType(Raider raider) {
        // The checks run in order and the first match wins.
        if (raider instanceof Ravager) return ModEntities.LIMBO_RAVAGER.get();
        if (raider instanceof Evoker) return ModEntities.LIMBO_EVOKER.get();
        if (raider instanceof Vindicator) return ModEntities.LIMBO_VINDICATOR.get();
        if (raider instanceof Witch) return ModEntities.LIMBO_WITCH.get();
        if (raider instanceof Pillager) return ModEntities.LIMBO_PILLAGER.get();
        return null; // Other raiders keep their vanilla form
    }

    // ==================================================================
    // Special Limbo mobs
    // ==================================================================

    private static void spawnPhantoms(ServerLevel level, BlockPos center, int n) {
        // Each phantom gets its own random angle and a radius of 10 to 21 blocks from the center,
        // since nextInt(12) gives 0 to 11.
        for (int i = 0; i < n; i++) {
            LimboPhantomEntity p = ModEntities.LIMBO_PHANTOM.get().create(level);
            // If creation fails, that phantom is skipped and the rest are still attempted.
            if (p == null) continue;
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
            int radius = 10 + level.getRandom().nextInt(12);
            int x = center.getX() + (int) Math.round(Math.cos(angle) * radius);
            int z = center.getZ() + (int) Math.round(Math.sin(angle) * radius);
            // Finds the highest motion-blocking block in that column, ignoring leaves, so phantoms
            // start above the terrain and not inside it.
            BlockPos surface = level.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, center.getY(), z));
            // Places the phantom at the center of the block, 8 to 15 blocks above the surface,
            // with a random yaw.
            p.moveTo(x + 0.5, surface.getY() + 8 + level.getRandom().nextInt(8), z + 0.5,
                    level.getRandom().nextFloat() * 360.0F, 0.0F);
            // Phantoms are spawned as EVENT mobs and are not linked to the raid.
            p.finalizeSpawn(level, level.getCurrentDifficultyAt(p.blockPosition()), MobSpawnType.EVENT, null);
            level.addFreshEntity(p);
        }
    }

    /**
     * Places the evoker 8 to 15 blocks from the center.
     */
    private static void spawnFinalEvoker(ServerLevel level, Raid raid, BlockPos center, int wave) {
        LimboEvokerEntity evoker = ModEntities.LIMBO_EVOKER.get().create(level);
        if (evoker == null) return;
        double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
        int radius = 8 + level.getRandom().nextInt(8);
        int x = center.getX() + (int) Math.round(Math.cos(angle) * radius);
        int z = center.getZ() + (int) Math.round(Math.sin(angle) * radius);
        BlockPos surface = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, center.getY(), z));
        // Unlike the phantoms, the evoker is not added to the level here; it goes to joinRaid with
        // the surface position and the given wave number.
        raid.joinRaid(wave, evoker, surface, false);
    }

    // ==================================================================
    // Helpers
    // ==================================================================

    private static BlockPos findVillageCenter(ServerLevel level, BlockPos pos) {
        // Picks the closest village-tagged POI within VILLAGE_SCAN of the player, occupied or not,
        // by squared distance.
        Optional<BlockPos> poi = level.getPoiManager()
                .getInRange(h -> h.is(PoiTypeTags.VILLAGE), pos, VILLAGE_SCAN, PoiManager.Occupancy.ANY)
                .map(r -> r.getPos().immutable())
                .min(Comparator.comparingDouble(b -> b.distSqr(pos)));
        if (poi.isPresent()) return poi.get();

        // If there is no POI, falls back to the living villager nearest the center of the player's
        // block, within a box 48 blocks out on each side. It returns that villager's block
        // position, or null if there is none.
        return level.getEntitiesOfClass(Villager.class,
                        new AABB(pos).inflate(48.0), LivingEntity::isAlive)
                .stream()
                .min(Comparator.comparingDouble(v -> v.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)))
                .map(Entity::blockPosition)
                .orElse(null);
    }

    /**
     * Compares raid centers only, using 96 squared = 9216, whatever level each raid is in.
     */
    private static boolean raidActiveNear(BlockPos center) {
        for (Map.Entry<Raid, ServerLevel> e : limboRaids.entrySet()) {
            if (e.getKey().isActive() && e.getKey().getCenter().distSqr(center) <= (double) (96 * 96)) return true;
        }
        return false;
    }
}
