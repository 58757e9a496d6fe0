package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallPlan;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * The Brain's adaptive decisions. Each Brain node tracks recent villager, guard and golem
 * deaths, broken gate blocks and per-player kill counts, and reacts on its tick by spending
 * its stored emeralds: raising guards and golems, resealing gates, sending settlers and,
 * at the top stage, summoning General Darius.
 *
 * <p><b>Wanted list</b> — per-player count of villager/guard kills over a rolling window.
 * A player with enough recent kills counts as dangerous near this node.
 *
 * <p>Each reflex has a world-time cooldown so one death can't spam settlers. Recent actions
 * surface through {@code /thevgun checknode}.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class BrainReflexes {
    private BrainReflexes() {}

    /**
     * Node search radius in blocks, also the reach of the bed count, the fire scan and the entity
     * boxes around the Brain. Not final, so the package can change it.
     */
    static double RADIUS = 100.0;
    /** Witherstorm reach for the Darius reflex (wider than the field patrol). */
    private static final double WITHER_RADIUS = 200.0;

    // Tunables (world ticks unless noted)
    /** Rolling window for villager and guard deaths. */
    private static final long WIN_10M  = 12_000L;
    private static final long WIN_5M   = 6_000L;
    /** Wanted-list rolling window. */
    private static final long WIN_3M   = 3_600L;
    /** How long after a gate break the reseal reflex stays armed. */
    private static final long WIN_5S   = 100L;
    // Cooldowns — each reflex can fire again no sooner than this. Most are scaled by
    // the brainInitiativeCooldownMult setting.
    private static final long CD_1M  = 1_200L;
    private static final long CD_5M  = 6_000L;
    private static final long CD_10M = 12_000L;
    private static final long CD_30M = 36_000L;

    /** A reflex cooldown base scaled by the cadence setting. */
    private static long cd(long base) {
        // The cast truncates: base 12,000 at multiplier 0.25 gives 3,000 ticks. A multiplier of 0
        // lets the reflex fire on every tick its condition holds.
        return (long) (base * Config.brainInitiativeCooldownMult());
    }

    /**
     * Held in memory only; all reflex state is lost when the server stops.
     */
    private static final class State {
        /** Timestamps (game ticks) of tribute-relevant deaths, rolling 10 min. */
        final ArrayDeque<Long> villagerKills = new ArrayDeque<>();
        final ArrayDeque<Long> guardKills = new ArrayDeque<>();
        /** Per-player kill-count timestamps (wanted list), rolling 3 min. */
        final Map<UUID, ArrayDeque<Long>> playerKills = new HashMap<>();

        // Per-reflex world-time cooldowns (immediate reflexes use the pending flags below).
        long cdDarius;
        /**
         * Starting at 0 means peacetime growth waits until game time passes 12,000 ticks, even
         * with no death recorded.
         */
        long lastVillagerKill = 0L;
        boolean pendingVillagerKill;
        boolean pendingGolemKill;
        /** game-time each gate was last seen broken — drives the reseal trigger. */
        long lastInnerGateBreak = Long.MIN_VALUE;
        long lastOuterGateBreak = Long.MIN_VALUE;
        /** First-harm reflex: armed when a villager is hurt by a living attacker, and the stage it
         *  last fired at so it fires once per stage. */
        boolean firstHurtArmed;
        /**
         * Starts at 0, so a stage-0 node is never armed. The reflex fires at most once per stage,
         * and after a stage drop it won't re-arm until the stage exceeds the one recorded here.
         */
        int firstHurtFiredStage;
        long cdPeacetime;
        long cdGuard;
        long cdGolem;
        long cdBarracks;
        long cdLure;
        /** Periodic fire extinguisher + mega-expansion settler cadence. */
        long cdFireExtinguish;
        long cdMegaExpansion;

        /** Recent reflex actions ("Day 3: Guard raised (-3)"), newest last, capped at 10. */
        final ArrayDeque<String> log = new ArrayDeque<>();
    }

    private static final Map<GlobalPos, State> STATES = new HashMap<>();

    private static State state(GlobalPos node) {
        // Any lookup creates a state; tick drops it again if the node is gone.
        return STATES.computeIfAbsent(node, k -> new State());
    }

    /** Recent reflex actions for {@code /thevgun checknode}, newest last. */
    public static List<String> logFor(GlobalPos node) {
        State s = STATES.get(node);
        // Returns a copy so callers can't change the log.
        return s == null ? List.of() : new ArrayList<>(s.log);
    }

    /**
     * Lets other systems narrate their Brain-triggered actions into the shared reflex log of
     * the nearest Brain node. BrainReflexes stamps the day and caps the log.
     */
    public static void logExternal(ServerLevel level, BlockPos pos, String message) {
        var data = BrainNodeData.get(level.getServer());
        GlobalPos node = BrainNodeEvents.nearestBrainNode(data, level, pos, RADIUS);
        if (node == null) return;
        log(state(node), level, message);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The map is static, so without clearing it, states would carry into the next server
        // started in the same JVM.
        STATES.clear();
    }

    // ---------------------------------------------------------------------
    // Deaths
    // ---------------------------------------------------------------------

    /** A villager hurt by a living attacker arms the first-harm reflex. */
    @SubscribeEvent
    public static void onVillagerHurt(LivingIncomingDamageEvent event) {
        LivingEntity v = event.getEntity();
        if (!(v instanceof Villager) || v instanceof EmeraldgerEntity) return;
        if (!(v.level() instanceof ServerLevel level)) return;
        if (!(event.getSource().getEntity() instanceof LivingEntity)) return; // only a living attacker
        var data = BrainNodeData.get(level.getServer());
        GlobalPos node = BrainNodeEvents.nearestBrainNode(data, level, v.blockPosition(), RADIUS);
        if (node == null) return;
        State s = state(node);
        // Re-arm the reflex only if this stage hasn't been answered yet.
        if (s.firstHurtFiredStage < data.econ(node).getLevel()) s.firstHurtArmed = true;
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity v = event.getEntity();
        if (!(v.level() instanceof ServerLevel level)) return;
        // The checks below go villager, then guard, then golem. A villager that is also a guard
        // counts only as a villager death, and a guard golem only as a guard death.
        boolean villager = v instanceof Villager && !(v instanceof EmeraldgerEntity);
        boolean golem = v instanceof IronGolem;
        boolean guard = Factions.isGuard(v);
        if (!villager && !golem && !guard) return;

        var data = BrainNodeData.get(level.getServer());
        GlobalPos node = BrainNodeEvents.nearestBrainNode(data, level, v.blockPosition(), RADIUS);
        if (node == null) return;
        State s = state(node);
        long now = level.getGameTime();

        if (villager) {
            s.villagerKills.addLast(now);
            s.lastVillagerKill = now;
            // The death-response reflexes (guard/golem/settler) run on the Brain's
            // tick — see pendingVillagerKill/pendingGolemKill + tick().
            s.pendingVillagerKill = true;
        } else if (guard) {
            s.guardKills.addLast(now);
        } else {
            s.pendingGolemKill = true;
        }

        // Wanted list — only kills by non-creative players count against a player.
        if (villager || guard) {
            Entity attacker = event.getSource().getEntity();
            if (attacker instanceof Player p && !p.isCreative()) {
                ArrayDeque<Long> dq = s.playerKills.computeIfAbsent(p.getUUID(), k -> new ArrayDeque<>());
                dq.addLast(now);
            }
        }
    }

    /** True if {@code player} is on this node's wanted list (recent kills over the threshold). */
    public static boolean isDangerousPlayer(ServerLevel level, Player player, GlobalPos node) {
        if (node == null || player.isCreative() || player.isSpectator()) return false;
        State s = STATES.get(node);
        if (s == null) return false;
        ArrayDeque<Long> dq = s.playerKills.get(player.getUUID());
        if (dq == null) return false;
        long now = level.getGameTime();
        int recent = 0;
        // Counts timestamps inside the window itself. prune runs only on a loaded node's tick, so
        // stale entries may still be present.
        for (long t : dq) if (now - t <= WIN_3M) recent++;
        return recent >= GeneralDariusEntity.DANGEROUS_PLAYER_KILLS;
    }

    // ---------------------------------------------------------------------
    // Wall breaches
    // ---------------------------------------------------------------------

    /**
     * Records when a fake obsidian (outer wall) or fake cobblestone (inner wall) block that
     * belongs to this node's wall plan is broken, arming the reseal reflex.
     */
    @SubscribeEvent
    public static void onWallBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Block block = event.getState().getBlock();
        boolean obsidian = block instanceof FakeObsidianBlock;
        // A block counts as obsidian first, never as both.
        boolean cobble = !obsidian && block instanceof FakeCobblestoneBlock;
        if (!obsidian && !cobble) return;

        var data = BrainNodeData.get(level.getServer());
        BlockPos pos = event.getPos();
        GlobalPos node = BrainNodeEvents.nearestBrainNode(data, level, pos, RADIUS);
        if (node == null) return;
        long now = level.getGameTime();
        if (obsidian) {
            WallPlan outer = data.getOuterWallPlan(node);
            // Only blocks of this node's own plan with the matching baseline type arm the reseal;
            // other fake blocks nearby are ignored.
            if (belongsTo(outer, pos, WallBlock.BlockType.FAKE_OBSIDIAN))
                state(node).lastOuterGateBreak = now;
        } else {
            WallPlan inner = data.getWallPlan(node);
            if (belongsTo(inner, pos, WallBlock.BlockType.FAKE_COBBLE))
                state(node).lastInnerGateBreak = now;
        }
    }

    /** True if {@code pos} is a baseline (type {@code type}) block in this wall's plan. */
    private static boolean belongsTo(WallPlan plan, BlockPos pos, WallBlock.BlockType type) {
        if (plan == null) return false;
        WallBlock wb = plan.blockAt(pos);
        return wb != null && wb.type() == type;
    }

    // ---------------------------------------------------------------------
    // Tick
    // ---------------------------------------------------------------------

    public static void tick(MinecraftServer server, BrainNodeData data) {
        // Drops states of nodes no longer registered. States of unloaded nodes are kept, and their
        // pending flags wait until the node loads again.
        STATES.keySet().retainAll(data.blocks());
        // Iterates a copy so the loop is unaffected if the node set changes during evaluation.
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            evaluate(level, data, gp, state(gp), data.econ(gp), data.econ(gp).getLevel(), level.getGameTime());
        }
    }

    private static void evaluate(ServerLevel level, BrainNodeData data, GlobalPos gp, State s,
            BrainNodeData.Econ econ, int stage, long now) {
        prune(s, now);
        BlockPos brain = gp.pos();
        WallPlan inner = data.getWallPlan(gp);
        // Counts home POIs in any occupancy state within RADIUS. At 100 or more, no housing
        // settler is sent.
        long beds = level.getPoiManager().getCountInRange(h -> h.is(PoiTypes.HOME),
                brain, (int) RADIUS, PoiManager.Occupancy.ANY);

        // Periodic fire protection around the Brain.
        if (Config.brainExtinguishesFire() && now >= s.cdFireExtinguish) {
            int doused = extinguishFire(level, brain, (int) RADIUS);
            // The cooldown is set only when fire was found; otherwise the scan runs again next
            // tick.
            if (doused > 0) s.cdFireExtinguish = now + CD_1M;
        }
        // Mega-expansion: on its own clock, the Brain sends an extra settler with a random role.
        if (Config.megaExpansionMode() && now >= s.cdMegaExpansion && inner != null) {
            // Spends no emeralds; the role index is 0 to 4.
            ExpansionManager.summonReflexSettler(level, gp, inner,
                    level.random.nextInt(5));
            s.cdMegaExpansion = now + CD_1M;
            log(s, level, "Mega-expansion settler sent");
        }

        // First harm — the first time a villager is hurt at this stage, the node sends a
        // golem factory settler. Until it can pay, no other reflex runs.
        if (s.firstHurtArmed) {
            // Returning here skips every later reflex this tick, including the reseals and the
            // death responses. Pending flags and break times are kept until the 10 emeralds are
            // there.
            if (!econ.spendEmeralds(10)) return;
            ExpansionManager.summonReflexSettler(level, gp, inner, ExpansionManager.TNT_YELLOW, 10);
            s.firstHurtArmed = false;
            s.firstHurtFiredStage = stage;
            log(s, level, "Settler sent: Golem Factory (-10)");
        }

        // Reseal reflex: within 5 s of a break, restore the inner wall's missing gate blocks.
        if (stage >= 1 && s.lastInnerGateBreak != Long.MIN_VALUE
                && now - s.lastInnerGateBreak <= WIN_5S && inner != null) {
            // One emerald covers all missing inner gate blocks. The trigger clears on success or
            // when nothing is missing. When the node can't pay, it stays armed and retries each
            // tick until the 100-tick window ends.
            if (regenDoors(level, inner, WallBlock.BlockType.FAKE_COBBLE, econ, 1, s, "door"))
                s.lastInnerGateBreak = Long.MIN_VALUE;
        }
        // Same for the outer (obsidian) wall, at a higher price.
        if (stage >= 3 && s.lastOuterGateBreak != Long.MIN_VALUE
                && now - s.lastOuterGateBreak <= WIN_5S) {
            WallPlan outer = data.getOuterWallPlan(gp);
            if (outer != null && regenDoors(level, outer,
                    WallBlock.BlockType.FAKE_OBSIDIAN, econ, 10, s, "outer door"))
                s.lastOuterGateBreak = Long.MIN_VALUE;
        }

        // A villager death raises a guard.
        if (stage >= 1 && s.pendingVillagerKill) {
            // The flag is cleared before the cooldown and payment checks. A death that arrives
            // while the guard reflex is cooling down or unaffordable is dropped, not queued. Below
            // stage 1 it stays pending.
            s.pendingVillagerKill = false;
            if (now >= s.cdGuard && econ.spendEmeralds(3)) {
                spawnInside(level, brain, guardType(level), MCACompat::makeGuard);
                s.cdGuard = now + cd(CD_10M);
                log(s, level, "Guard raised (-3)");
            }
        }
        // 5+ recent villager deaths → forge an iron golem, on its own cadence.
        if (stage >= 1 && s.villagerKills.size() >= 5 && now >= s.cdGolem
                && econ.spendEmeralds(9)) {
            spawnInside(level, brain, EntityType.IRON_GOLEM);
            s.cdGolem = now + cd(CD_5M);
            log(s, level, "Iron golem forged (-9)");
        }

        if (stage >= 3 && s.pendingGolemKill) {
            // Cleared only once the node reaches stage 3. A golem death at a lower stage stays
            // pending, so it can send a Lure Tower settler after the node levels up.
            s.pendingGolemKill = false;
            // Lure Tower: a golem fell while there is still room for housing.
            if (now >= s.cdLure && beds < BED_CAP && econ.spendEmeralds(12)) {
                ExpansionManager.summonReflexSettler(level, gp, inner, ExpansionManager.TNT_PURPLE, 12);
                s.cdLure = now + cd(CD_30M);
                log(s, level, "Settler sent: Lure Tower (-12)");
            }
        }
        // Guard deaths also stay counted for the whole 12,000-tick window, so Barracks settlers
        // repeat every cd(CD_30M) while 3 or more remain.
        if (stage >= 2 && s.guardKills.size() >= 3 && now >= s.cdBarracks
                && beds < BED_CAP && econ.spendEmeralds(12)) {
            // Barracks: the guard line keeps thinning and there is room for housing.
            ExpansionManager.summonReflexSettler(level, gp, inner, ExpansionManager.TNT_ORANGE, 12);
            s.cdBarracks = now + cd(CD_30M);
            log(s, level, "Settler sent: Barracks (-12)");
        }
        // The top stage keeps an Obliteration Furnace beside the Brain.
        if (stage >= 4) NodeFurnace.ensureFor(level, data, gp, brain);
        // General Darius — the last line. Needs the top stage, 64 emeralds, no living Darius
        // nearby, and a witherstorm in reach or a heavy threat near the Brain.
        boolean witherStorm = Factions.findNearestWitherStorm(level, Vec3.atCenterOf(brain),
                WITHER_RADIUS) != null;
        // The cheap emerald check runs before the entity scans in noDariusNear and
        // heavyThreatNear; spendEmeralds then deducts.
        if (stage >= 4 && now >= s.cdDarius && econ.getEmeralds() >= 64
                && noDariusNear(level, brain) && (witherStorm || heavyThreatNear(level, brain, gp))
                && econ.spendEmeralds(64)) {
            spawnDarius(level, data, gp, brain);
            s.cdDarius = now + cd(CD_5M);
            log(s, level, "General Darius marches (-64)");
        }

        // Background: peacetime growth — 5 emeralds buys a villager plus its house.
        if (stage >= 1 && now >= s.cdPeacetime && beds < BED_CAP
                && now - s.lastVillagerKill > CD_10M && econ.spendEmeralds(5)) {
            spawnInside(level, brain, MCACompat.villagerType(level.getRandom()));
            ExpansionManager.summonReflexSettler(level, gp, inner, ExpansionManager.TNT_BLUE, 5); // settler builds their house
            s.cdPeacetime = now + cd(CD_10M);
            log(s, level, "Villager + house settler (-5)");
        }

    }

    /**
     * Removes fire and soul fire within {@code radius} (horizontally) and 32 blocks
     * vertically of the Brain. Only loaded chunks whose sections may hold fire are scanned.
     * Returns the number of blocks removed.
     */
    private static int extinguishFire(ServerLevel level, BlockPos brain, int radius) {
        // Clamped to the build limits so the section indices stay inside the chunk.
        int yLo = Math.max(level.getMinBuildHeight(), brain.getY() - 32);
        int yHi = Math.min(level.getMaxBuildHeight() - 1, brain.getY() + 32);
        int secLo = level.getSectionIndex(yLo), secHi = level.getSectionIndex(yHi);
        int xMin = brain.getX() - radius, xMax = brain.getX() + radius;
        int zMin = brain.getZ() - radius, zMax = brain.getZ() + radius;
        long r2 = (long) radius * radius;
        int removed = 0;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // The arithmetic shift floors negative coordinates too: x = -1 and x = -16 give chunk -1,
        // x = -17 gives -2.
        for (int cx = xMin >> 4; cx <= xMax >> 4; cx++) {
            for (int cz = zMin >> 4; cz <= zMax >> 4; cz++) {
                // getChunkNow returns null for chunks that aren't loaded, so the scan never loads
                // chunks.
                var chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                boolean maybe = false;
                for (int idx = secLo; idx <= secHi && !maybe; idx++) {
                    var sec = chunk.getSection(idx);
                    // The palette check lets a chunk column be skipped when no section in the Y
                    // range can hold fire. Once one can, every Y in range is scanned.
                    if (!sec.hasOnlyAir() && sec.maybeHas(IS_FIRE)) maybe = true;
                }
                if (!maybe) continue;
                int bx0 = Math.max(xMin, cx << 4), bx1 = Math.min(xMax, (cx << 4) + 15);
                int bz0 = Math.max(zMin, cz << 4), bz1 = Math.min(zMax, (cz << 4) + 15);
                for (int x = bx0; x <= bx1; x++) for (int z = bz0; z <= bz1; z++) {
                    long ddx = x - brain.getX(), ddz = z - brain.getZ();
                    // Horizontal circle, not square. With radius 100, r2 = 10,000: a column at
                    // offset (60, 80) gives 3,600 + 6,400 = 10,000 and is kept; (60, 81) is
                    // skipped.
                    if (ddx * ddx + ddz * ddz > r2) continue;
                    for (int y = yLo; y <= yHi; y++) {
                        if (IS_FIRE.test(level.getBlockState(m.set(x, y, z)))) {
                            level.removeBlock(m, false);
                            removed++;
                        }
                    }
                }
            }
        }
        return removed;
    }

    // ---------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------

    private static void prune(State s, long now) {
        while (!s.villagerKills.isEmpty() && now - s.villagerKills.peekFirst() > WIN_10M) s.villagerKills.removeFirst();
        while (!s.guardKills.isEmpty() && now - s.guardKills.peekFirst() > WIN_10M) s.guardKills.removeFirst();
        // Deques are appended with the current game time, so they are oldest-first and trimming
        // the front is enough.
        s.playerKills.values().forEach(dq -> { while (!dq.isEmpty() && now - dq.peekFirst() > WIN_3M) dq.removeFirst(); });
        // Players whose kills have all aged out are dropped, so the map holds only players with
        // recent kills.
        s.playerKills.values().removeIf(ArrayDeque::isEmpty);
    }

    private static final Predicate<BlockState> IS_FIRE = s -> s.is(Blocks.FIRE) || s.is(Blocks.SOUL_FIRE);
    /** Above this many beds near the Brain, no more housing settlers are sent. */
    private static final int BED_CAP = 100;

    /**
     * Restores all missing baseline blocks of {@code type} in one wall ring for a single
     * payment of {@code cost} emeralds. Returns true when nothing is missing or the
     * blocks were restored, false when the node couldn't pay.
     */
    private static boolean regenDoors(ServerLevel level, WallPlan plan, WallBlock.BlockType type,
            BrainNodeData.Econ econ, int cost, State s, String label) {
        List<WallBlock> missing = new ArrayList<>();
        for (WallBlock wb : plan.blocks()) {
            if (wb.type() != type) continue;
            // Compares the block only, not the full state, so a present block in another state is
            // left as it is.
            if (!level.getBlockState(wb.pos()).is(wb.toState().getBlock())) missing.add(wb);
        }
        if (missing.isEmpty()) return true; // nothing actually open — reflex disarms
        // One payment covers every missing block: 7 open inner gate blocks cost 1 emerald, not 7.
        if (!econ.spendEmeralds(cost)) return false;
        // Flag 3 notifies neighbours and sends the change to clients.
        for (WallBlock wb : missing) level.setBlock(wb.pos(), wb.toState(), 3);
        log(s, level, "Resealed " + missing.size() + " " + label + "(s) (-" + cost + ")");
        return true;
    }

    private static Entity spawnInside(ServerLevel level, BlockPos brain, EntityType<?> type) {
        return spawnInside(level, brain, type, null);
    }

    /**
     * Spawns {@code type} near the Brain. {@code beforeJoin} runs on the fresh entity
     * before it enters the level, so it is fully set up before its first AI tick.
     */
    private static Entity spawnInside(ServerLevel level, BlockPos brain, EntityType<?> type,
            java.util.function.Consumer<Entity> beforeJoin) {
        if (type == null) return null;
        BlockPos spot = findInsideSpot(level, brain, type);
        if (spot == null) return null;
        Entity e = type.create(level);
        if (e == null) return null;
        e.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, level.random.nextFloat() * 360f, 0f);
        if (e instanceof Mob mob) {
            // Runs before the entity joins the level, with EVENT as the spawn reason.
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.EVENT, null);
        }
        // Spawned villagers are always adults.
        if (e instanceof Villager v) v.setBaby(false);
        if (beforeJoin != null) beforeJoin.accept(e);
        level.addFreshEntity(e);
        return e;
    }

    /** The guard entity type, picked through the MCA compat layer. */
    private static EntityType<?> guardType(ServerLevel level) {
        return com.example.villagefightsback.compat.MCACompat.guardType(level.getRandom());
    }

    private static boolean noDariusNear(ServerLevel level, BlockPos brain) {
        return level.getEntitiesOfClass(GeneralDariusEntity.class,
                new AABB(brain).inflate(RADIUS)).isEmpty();
    }

    /** A hostile brute or a wanted player near the Brain — Darius's summoning sign. */
    private static boolean heavyThreatNear(ServerLevel level, BlockPos brain, GlobalPos gp) {
        // One-block box inflated by 100 on every side: a 201-block cube centred on the Brain.
        AABB box = new AABB(brain).inflate(RADIUS);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                LivingEntity::isAlive)) {
            if (Factions.isInfected(e)) continue;
            if (e instanceof net.minecraft.world.entity.player.Player p) {
                if (isDangerousPlayer(level, p, gp)) return true;
            } else if (e instanceof net.minecraft.world.entity.monster.Enemy && e.getMaxHealth() >= 100) {
                return true;
            }
        }
        return false;
    }

    private static void spawnDarius(ServerLevel level, BrainNodeData data, GlobalPos gp, BlockPos brain) {
        var darius = ModEntities.GENERAL_DARIUS.get().create(level);
        if (darius == null) return;
        BlockPos spot = findInsideSpot(level, brain, ModEntities.GENERAL_DARIUS.get());
        if (spot == null) return;
        // Clear any old Darius grave near the Brain first.
        Graves.clearDariusGrave(level, brain, 24);
        darius.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, level.random.nextFloat() * 360f, 0f);
        darius.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.MOB_SUMMONED, null);
        // Set before Darius joins the level.
        darius.setHomeBrain(gp);
        level.addFreshEntity(darius);
        // Escort: enroll the configured number of guards to follow him.
        darius.enrollEscort(level, Config.guardsWithGeneralDarius());
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SCULK_SOUL,
                spot.getX() + 0.5, spot.getY() + 1, spot.getZ() + 0.5, 30, 0.5, 0.8, 0.5, 0.02);
        level.playSound(null, spot, net.minecraft.sounds.SoundEvents.SCULK_CATALYST_BLOOM,
                net.minecraft.sounds.SoundSource.HOSTILE, 1.2f, 0.6f);
    }

    private static BlockPos findInsideSpot(ServerLevel level, BlockPos brain, EntityType<?> type) {
        for (int i = 0; i < 32; i++) {
            int dx = level.random.nextInt(13) - 6;
            int dz = level.random.nextInt(13) - 6;
            // Skips the Brain's own column. Offsets run from -6 to 6 on each horizontal axis. Each
            // try checks from 2 above to 3 below, top first, so higher spots win. After 32 failed
            // tries it falls back to nearestFit within 5.
            if (dx == 0 && dz == 0) continue;
            for (int dy = 2; dy >= -3; dy--) {
                BlockPos p = brain.offset(dx, dy, dz);
                if (BrainNodeEvents.fits(level, p, type)) return p;
            }
        }
        return BrainNodeEvents.nearestFit(level, brain, type, 5);
    }

    private static void log(State s, ServerLevel level, String msg) {
        // Uses the overworld's day time, starting at Day 0: day time 50,000 gives Day 2.
        long day = level.getServer().overworld().getDayTime() / 24000;
        s.log.addLast("Day " + day + ": " + msg);
        while (s.log.size() > 10) s.log.removeFirst();
    }
}
