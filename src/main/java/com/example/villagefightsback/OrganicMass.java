package com.example.villagefightsback;

import com.example.villagefightsback.infection.InfectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;

/**
 * Node organic mass: Brain Nodes bank Organic Mass points and spend them on
 * emerald units, spawned from the infected paths near the node and the node
 * itself. Priority: defend > keep explorers > harvest or hunt prey > scout.
 * Also: a distant prey may be marked with a scent once in a while.
 */
public final class OrganicMass {
    /**
     * Only the first 16 prey found are kept for scent marks and spawn targets; the passive and
     * hostile counts still cover every prey in range.
     */
    private static final int K = 4;
    private static final int PREY_SCAN_CAP = 16;

    // Threat bands, costs and spend fractions for the spawn ladder.
    private static final double DEFEND_THRESHOLD = 2.0;
    private static final double BOSS_THREAT = 6.0;
    private static final int BOSS_COST = 600;
    private static final int ELITE_COST = 300;
    private static final double DEFEND_FRAC = 0.75;
    private static final double HARVEST_FRAC = 0.30;
    private static final int MIN_SPAWN_COST = 6;
    private static final int EXPLORER_TARGET = 3;
    private static final double SCOUT_FRAC = 0.50;
    private static final double MARK_MIN_DIST = 24.0;

    // Scent marking: only prey within this height band around the node.
    private static final double MARK_MAX_BELOW = 5.0;
    private static final double MARK_MAX_ABOVE = 10.0;
    private static final float MARK_CHANCE = 0.25f;
    /**
     * 4800 ticks is four minutes at 20 ticks per second.
     */
    private static final long SCENT_COOLDOWN = 4800; // ticks between scent marks, per node
    /**
     * Last scent tick per node, held in memory only, so cooldowns start over after a restart.
     */
    private static final Map<GlobalPos, Long> LAST_SCENT = new HashMap<>();

    private OrganicMass() {}

    /**
     * Points go to the nearest node in the same dimension within INCOME_RADIUS. Amounts of zero or
     * less, and positions with no such node, are dropped.
     */
    static void addToNearestBrain(ServerLevel level, BlockPos pos, int amount) {
        if (amount <= 0) return;
        GlobalPos gp = nearestBrain(level, pos);
        if (gp != null) BrainNodeData.get(level.getServer()).econ(gp).addOrganicPoints(amount);
    }

    // Raises the decaying threat level of the nearest node, capped at THREAT_MAX.
    static void bumpThreatNearest(ServerLevel level, BlockPos pos) {
        GlobalPos gp = nearestBrain(level, pos);
        if (gp == null) return;
        long now = level.getServer().getTickCount();
        double cur = readThreat(gp, now);
        // The decayed value plus the bump is stored with a fresh timestamp, so decay restarts from
        // the new level: a stored 4 that decayed to 2 becomes 3.
        THREAT.put(gp, new double[] {Math.min(THREAT_MAX, cur + THREAT_BUMP), now});
    }

    private static GlobalPos nearestBrain(ServerLevel level, BlockPos pos) {
        BrainNodeData data = BrainNodeData.get(level.getServer());
        // The squared radius is computed in long so the product can't overflow int; distances are
        // compared squared.
        long r2 = (long) BrainNodeEvents.INCOME_RADIUS * BrainNodeEvents.INCOME_RADIUS;
        GlobalPos best = null;
        double bestD = Double.MAX_VALUE;
        // Walks a copy of the node set, so changes to it during the loop can't break the
        // iteration.
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            if (!gp.dimension().equals(level.dimension())) continue;
            double d = gp.pos().distSqr(pos);
            if (d <= r2 && d < bestD) { bestD = d; best = gp; }
        }
        return best;
    }

    // -- threat: a small decaying value per node (transient field state) --
    private static final float THREAT_BUMP = 1f;
    private static final float THREAT_MAX = 8f;
    /**
     * 1200 ticks is one minute at 20 ticks per second.
     */
    private static final double THREAT_HALFLIFE = 1200; // ticks
    private static final Map<GlobalPos, double[]> THREAT = new HashMap<>(); // {level, asOfTick}

    private static double readThreat(GlobalPos gp, long now) {
        double[] t = THREAT.get(gp);
        if (t == null) return 0;
        // Halves every THREAT_HALFLIFE ticks from the stored tick: a stored 8 reads 4 after 1200
        // ticks and 2 after 2400.
        return t[0] * Math.pow(2, -((now - t[1]) / THREAT_HALFLIFE));
    }

    public static void tick(MinecraftServer server, BrainNodeData data) {
        if (!Config.organicMassEnabled()) return;
        long now = server.getTickCount();

        // 2s decision beat, spread so nodes don't all decide on one tick; 3 slices.
        long beat = now / 40;
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            // Each node decides on one beat in three, so every 120 ticks. floorMod keeps negative
            // hash codes in 0..2. A node whose hash mod 3 is 1 decides on beats 2, 5, 8.
            if (Math.floorMod(beat + Math.floorMod(gp.hashCode(), 3), 3) != 0) continue;
            ServerLevel level = server.getLevel(gp.dimension());
            // Nodes in a missing dimension or an unloaded chunk skip this beat.
            if (level == null || !level.isLoaded(gp.pos())) continue;
            decide(level, data, gp, now);
        }
    }

    private static void decide(ServerLevel level, BrainNodeData data, GlobalPos gp, long now) {
        BrainNodeData.Econ econ = data.econ(gp);
        int cap = fieldCap();

        BlockPos node = gp.pos();
        long gameTime = level.getGameTime();
        AABB box = new AABB(node).inflate(BrainNodeEvents.INCOME_RADIUS);
        List<LivingEntity> prey = new ArrayList<>();
        int passive = 0, hostile = 0, field = 0, explorers = 0, reclaimed = 0, reclaimedMass = 0;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, LivingEntity::isAlive)) {
            if (Factions.isEmerald(e)) {
                // Idle units are reclaimed into points and no longer count as field.
                if (e instanceof Mob m) {
                    // A reclaimed unit is discarded and left out of the field count, which frees a
                    // slot for this beat.
                    int back = reclaimIfIdle(econ, m, gameTime);
                    if (back > 0) {
                        reclaimed++;
                        reclaimedMass += back;
                        continue;
                    }
                }
                field++;
                // Cats and salmon count as explorers.
                if (e instanceof EmeraldCat || e instanceof EmeraldSalmon) explorers++;
            } else if (EmeraldMobs.isHostileTarget(e) && !(e.getY() < node.getY() - UNDERGROUND_BELOW)
                    && !isFlyer(e)) {
                if (prey.size() < PREY_SCAN_CAP) prey.add(e);
                // Prey implementing Enemy count as hostile and all other prey as passive; this
                // split chooses between HARVEST and HUNT.
                if (e instanceof Enemy) hostile++; else passive++;
            }
        }
        if (reclaimed > 0) {
            log(level, gp, "Reclaimed " + reclaimed + " idle unit" + (reclaimed > 1 ? "s" : "")
                    + " (+" + reclaimedMass + ")");
        }

        int points = econ.getOrganicPoints();
        int floor = BrainNodeData.ORGANIC_FLOOR;
        // Nothing is spent unless the points above ORGANIC_FLOOR cover MIN_SPAWN_COST. Reclaim
        // above has already run.
        if (points - floor < MIN_SPAWN_COST) return;

        double threat = readThreat(gp, now);

        // Occasionally mark the farthest prey within the height band with a scent.
        if (field > 0 && !prey.isEmpty()
                && level.getRandom().nextFloat() < MARK_CHANCE
                && now - LAST_SCENT.getOrDefault(gp, now - SCENT_COOLDOWN) >= SCENT_COOLDOWN
                && EmeraldMarker.activeCount(level) < 2) {
            // Picks the nearest prey that is at least MARK_MIN_DIST away and inside the height
            // band, skipping prey already marked. A node with no recorded mark passes the cooldown
            // check at once.
            LivingEntity far = null;
            double bestD = Double.MAX_VALUE;
            double minD2 = MARK_MIN_DIST * MARK_MIN_DIST;
            double minY = node.getY() - MARK_MAX_BELOW, maxY = node.getY() + MARK_MAX_ABOVE;
            for (LivingEntity p : prey) {
                if (EmeraldMarker.isMarked(p) || p.getY() < minY || p.getY() > maxY) continue;
                double d = p.blockPosition().distSqr(node);
                if (d >= minD2 && d < bestD) { bestD = d; far = p; }
            }
            if (far != null) {
                EmeraldMarker.mark(level, far);
                LAST_SCENT.put(gp, now);
                String name = far.getName().getString();
                // Long names are cut to 20 characters plus "..." in the log.
                if (name.length() > 20) name = name.substring(0, 20) + "...";
                int dist = (int) Math.round(Math.sqrt(bestD));
                log(level, gp, "Marked a scent on " + name + ", " + dist + " blocks away");
            }
        }

        // Marking above still runs when the field is full; only spawning stops here.
        if (field >= cap) return; // field cap reached

        // Spawn anchors: the infested paths near the node plus the node itself;
        // deep anchors only if they are next to water.
        List<BlockPos> anchors = InfectionManager.infestedPathsWithin(level, node, BrainNodeEvents.INCOME_RADIUS);
        // Anchors more than UNDERGROUND_BELOW under the node are kept only when next to water.
        anchors.removeIf(b -> b.getY() < node.getY() - UNDERGROUND_BELOW && !waterAdjacent(level, b));
        // The node is added after the filter, so there is always at least one anchor.
        anchors.add(node);

        List<BlockPos> waterAnchors = new ArrayList<>();
        // Aquatic units may only use these anchors. If there are none, weightedPick leaves aquatic
        // candidates out.
        for (BlockPos a : anchors) if (waterAdjacent(level, a)) waterAnchors.add(a);

        // Priority ladder. Per-beat spawn counts stay small.
        int leaf;
        int maxSpawns, budget;
        int spendable = points - floor;
        double mult = Config.organicSpawnBudgetMultiplier();
        // Threat at DEFEND_THRESHOLD or above overrides every other leaf. BOSS_COST and ELITE_COST
        // are checked against total points, floor included.
        if (threat >= DEFEND_THRESHOLD) {
            if (threat >= BOSS_THREAT && points >= BOSS_COST) {
                // High threat and a rich node: one boss on the whole budget.
                leaf = BOSS; maxSpawns = 1; budget = spendable;
            } else if (points >= ELITE_COST) {
                // Example: 200 spendable points at multiplier 1 give a budget of 150.
                leaf = ELITE; maxSpawns = 4; budget = budget(spendable, DEFEND_FRAC, mult);
            } else {
                leaf = SWARM_COMBAT; maxSpawns = 4; budget = budget(spendable, DEFEND_FRAC, mult);
            }
        } else if (explorers < EXPLORER_TARGET && points > 0) {
            // A node always keeps a small set of explorers.
            leaf = SCOUT;
            maxSpawns = Math.min(4, EXPLORER_TARGET - explorers);
            budget = budget(spendable, SCOUT_FRAC, mult);
        } else if (!prey.isEmpty()) {
            // A tie goes to CHEAP_CONVERTER.
            leaf = passive >= hostile ? CHEAP_CONVERTER : HUNTER;
            maxSpawns = 4; budget = budget(spendable, HARVEST_FRAC, mult);
        } else if (explorers < EXPLORER_TARGET) {
            leaf = SCOUT;
            maxSpawns = Math.min(4, EXPLORER_TARGET - explorers);
            budget = budget(spendable, SCOUT_FRAC, mult);
        } else {
            return;
        }

        String summary = deploy(level, econ, leaf, budget, maxSpawns, prey, anchors, waterAnchors, node, field, cap);
        if (!summary.isEmpty()) {
            // Lime flash at the node whenever units were deployed.
            LimboBanishFx.startLimeAt(level, node.getX() + 0.5, node.getY(), node.getZ() + 0.5);
            log(level, gp, leafName(leaf) + ": " + summary);
        }
    }

    /** Share {@code frac} of the spendable points, scaled by the config
     *  multiplier, but never below MIN_SPAWN_COST. */
    private static int budget(int base, double frac, double mult) {
        // Example: spendable 100 at 0.30 and multiplier 1 gives 30; spendable 10 gives 3, which is
        // raised to 6.
        return Math.max(MIN_SPAWN_COST, (int) Math.round(base * frac * mult));
    }

    // -- idle reclaim --

    /** Discards a unit that has not dealt damage for IDLE_RECLAIM_TICKS and
     *  refunds its max health as points. Returns the refund, 0 if not
     *  eligible. Cats, salmon, endermites, iron golems and units with at
     *  least RECLAIM_MAX_HP max health are exempt. */
    private static final String LAST_DMG_TAG = "OrganicLastDmg";
    private static final long IDLE_RECLAIM_TICKS = 6000; // 5 min
    /** Units at or above this max health are never reclaimed. */
    private static final float RECLAIM_MAX_HP = 100f;

    /**
     * A unit first seen without the tag is stamped now, so it is reclaimed no sooner than
     * IDLE_RECLAIM_TICKS later. The refund is its rounded max health: 20 health gives 20 points.
     */
    private static int reclaimIfIdle(BrainNodeData.Econ econ, Mob m, long gameTime) {
        if (m instanceof EmeraldCat || m instanceof EmeraldSalmon || m instanceof EmeraldEndermite) return 0;
        if (m instanceof net.minecraft.world.entity.animal.IronGolem) return 0;
        if (m.getMaxHealth() >= RECLAIM_MAX_HP) return 0;
        CompoundTag pd = m.getPersistentData();
        if (!pd.contains(LAST_DMG_TAG)) { // first sighting: start the timer
            pd.putLong(LAST_DMG_TAG, gameTime);
            return 0;
        }
        if (gameTime - pd.getLong(LAST_DMG_TAG) < IDLE_RECLAIM_TICKS) return 0;
        int refund = Math.round(m.getMaxHealth());
        econ.addOrganicPoints(refund);
        LimboBanishFx.startLime(m);
        m.discard();
        return refund;
    }

    /** Resets the idle timer of a unit that dealt damage. */
    public static void noteDamageDealt(LivingEntity attacker) {
        // Only server levels keep the timer; calls on a client level change nothing.
        if (attacker.level() instanceof ServerLevel sl) {
            attacker.getPersistentData().putLong(LAST_DMG_TAG, sl.getGameTime());
        }
    }

    private static final double UNDERGROUND_BELOW = 8.0; // prey and dry anchors further below the node are ignored
    /** Prey the ground units can't reach: flying mobs, flying animals,
     *  ambient creatures and anything without gravity. */
    private static boolean isFlyer(LivingEntity e) {
        return e instanceof FlyingMob || e instanceof FlyingAnimal
                || e instanceof AmbientCreature || e.isNoGravity();
    }

    /** Effective field cap: the configured max scaled by the army multiplier,
     *  at least 1; a configured max of 0 or less means no cap. */
    private static int fieldCap() {
        int base = Config.emeraldMobsMaxNumber();
        if (base <= 0) return Integer.MAX_VALUE;
        // Example: a max of 10 at multiplier 1.5 gives 15; a max of 1 at 0.2 rounds to 0 and is
        // raised to 1.
        return Math.max(1, (int) Math.round(base * Config.organicArmyMultiplier()));
    }

    /** Spawn up to maxSpawns units while budget lasts, cycling prey targets so
     *  a scattered mob list gets a mixed detachment. Returns "3x cat, 1x zombie"
     *  for the node log ("" = nothing deployed). */
    private static String deploy(ServerLevel level, BrainNodeData.Econ econ, int leaf, int budget, int maxSpawns,
                                 List<LivingEntity> prey, List<BlockPos> anchors, List<BlockPos> waterAnchors,
                                 BlockPos node, int field, int cap) {
        List<Cand> pool = candidates(leaf);
        // Insertion order keeps the summary in first-spawn order.
        LinkedHashMap<EntityType<?>, Integer> spawned = new LinkedHashMap<>();
        int targetIdx = 0;
        // field + n keeps this beat's spawns and the units already out within the cap together.
        for (int n = 0; n < maxSpawns && field + n < cap; n++) {
            // Each pick is limited by both the remaining beat budget and the node's current
            // points.
            int remaining = Math.min(budget, econ.getOrganicPoints());
            Cand pick = weightedPick(pool, remaining, !waterAnchors.isEmpty());
            if (pick == null) break;
            // Prey are targeted in turn, wrapping around. With no prey, the anchor nearest the
            // node is used.
            BlockPos target = prey.isEmpty() ? node : prey.get(targetIdx++ % prey.size()).blockPosition();
            // Aquatic picks draw only from water anchors. The anchor nearest the target is used.
            BlockPos anchor = nearestAnchor(pick.aquatic ? waterAnchors : anchors, target);
            if (anchor == null) break;
            // A failed spawn ends the beat. Points are spent only after the unit was added.
            if (!spawn(level, pick.type, anchor)) break;
            econ.spendOrganicPoints(pick.cost);
            budget -= pick.cost;
            spawned.merge(pick.type, 1, Integer::sum);
        }
        if (spawned.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (var e : spawned.entrySet()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(e.getValue()).append("x ").append(shortName(e.getKey()));
        }
        return sb.toString();
    }

    // -- node log: the last decisions per node --
    // Transient field state, never written into BrainNodeData.
    private static final java.util.Map<GlobalPos, java.util.ArrayDeque<String>> LOG = new HashMap<>();

    public static List<String> logFor(GlobalPos node) {
        java.util.ArrayDeque<String> q = LOG.get(node);
        // Returns a copy, oldest first, or an empty list for a node with no entries.
        return q == null ? List.of() : new ArrayList<>(q);
    }

    private static void log(ServerLevel level, GlobalPos gp, String msg) {
        java.util.ArrayDeque<String> q = LOG.computeIfAbsent(gp, k -> new java.util.ArrayDeque<>());
        // The day comes from the overworld time, whatever the node's dimension.
        long day = level.getServer().overworld().getDayTime() / 24000L;
        // Only the newest 10 entries are kept.
        q.addLast("Day " + day + ": " + msg);
        while (q.size() > 10) q.removeFirst();
    }

    private static String leafName(int leaf) {
        switch (leaf) {
            case SCOUT: return "SCOUT";
            case CHEAP_CONVERTER: return "HARVEST";
            case HUNTER: return "HUNT";
            case SWARM_COMBAT: return "SWARM";
            case ELITE: return "ELITE";
            case BOSS: return "BOSS";
            default: return "?";
        }
    }

    /** emerald_cat → cat, rich_sheep → sheep. */
    private static String shortName(EntityType<?> type) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // Types with no registry key show as "?".
        if (id == null) return "?";
        String p = id.getPath();
        if (p.startsWith("emerald_")) return p.substring("emerald_".length());
        if (p.equals("rich_sheep")) return "sheep";
        return p;
    }

    private static BlockPos nearestAnchor(List<BlockPos> anchors, BlockPos to) {
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        for (BlockPos a : anchors) {
            double d = a.distSqr(to);
            if (d < bestD) { bestD = d; best = a; }
        }
        return best;
    }

    private static boolean waterAdjacent(ServerLevel level, BlockPos a) {
        // The anchor itself counts only as a source block. A neighbour counts with any fluid,
        // flowing included.
        if (level.getBlockState(a).getFluidState().isSource()) return true;
        for (Direction dir : Direction.values()) {
            if (!level.getBlockState(a.relative(dir)).getFluidState().isEmpty()) return true;
        }
        return false;
    }

    /** Whether a unit was added to the level. */
    @SuppressWarnings("deprecation")
    private static boolean spawn(ServerLevel level, EntityType<?> type, BlockPos anchor) {
        // With spawning disabled in config every spawn fails, which ends deploy at once.
        if (!Config.emeraldMobsEnabled()) return false;
        Entity e = type.create(level);
        if (!(e instanceof Mob mob)) return false;
        // Units appear one block above the anchor, centred on it.
        BlockPos at = anchor.above();
        if (!BrainNodeEvents.fitsFreely(level, at, type)) {
            // No room above the anchor: look for a nearby spot that fits.
            at = BrainNodeEvents.nearestFit(level, anchor, type, 4);
            if (at == null) return false;
        }
        mob.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, level.getRandom().nextFloat() * 360f, 0);
        mob.getPersistentData().putBoolean("tvfb_uncapped", true);
        mob.getPersistentData().putLong(LAST_DMG_TAG, level.getGameTime()); // fresh units are not idle
        if (mob instanceof net.minecraft.world.entity.animal.IronGolem) mob.setPersistenceRequired(); // golems never despawn
        // finalizeSpawn runs before addFreshEntity, with the difficulty at the spawn spot.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.EVENT, null);
        boolean added = level.addFreshEntity(mob);
        LimboBanishFx.startLime(mob);
        if (type == ModEntities.EMERALD_WITHER.get()) { // achievement for players near a spawned wither
            Achievements.awardNearby(level, mob.getX(), mob.getY(), mob.getZ(), 64, "brain_node/im_not_kidding");
        }
        return added;
    }

    // ========================= candidate menu =========================

    // Leafs, chosen in decide(); CHEAP_CONVERTER wins over HUNTER on a tie.
    private static final int SCOUT = 0, CHEAP_CONVERTER = 1, HUNTER = 2, SWARM_COMBAT = 3,
            ELITE = 4, BOSS = 5;

    private record Cand(EntityType<?> type, int cost, double weight, boolean aquatic) {}

    private static List<Cand>[] leaves;

    private static List<Cand> candidates(int leaf) {
        // The menus are built on first use and reused. Array indices must match the leaf constants
        // 0 to 5.
        if (leaves != null) return leaves[leaf];
        // Weights pick which unit is spawned, among those within budget.
        @SuppressWarnings("unchecked")
        List<Cand>[] built = new List[6];
        // Example: with water nearby and a budget of 20, the cat wins 8 of 16 and salmon and
        // endermite 4 each; without water the cat wins 8 of 12.
        built[SCOUT] = List.of(
                new Cand(ModEntities.EMERALD_CAT.get(), 20, 8, false),
                new Cand(ModEntities.EMERALD_SALMON.get(), 6, 4, true),
                new Cand(ModEntities.EMERALD_ENDERMITE.get(), 16, 4, false));
        built[CHEAP_CONVERTER] = List.of(
                new Cand(ModEntities.EMERALD_ENDERMITE.get(), 16, 5, false),
                new Cand(ModEntities.EMERALD_BAT.get(), 12, 1, false),
                new Cand(ModEntities.EMERALD_WOLF.get(), 16, 0.8, false),
                new Cand(ModEntities.EMERALD_CHICKEN.get(), 8, 0.6, false),
                new Cand(ModEntities.EMERALD_COW.get(), 20, 0.6, false),
                new Cand(ModEntities.EMERALD_PIG.get(), 20, 0.6, false),
                new Cand(ModEntities.RICH_SHEEP.get(), 16, 0.5, false),
                new Cand(ModEntities.EMERALD_SALMON.get(), 6, 1.5, true));
        built[HUNTER] = List.of(
                new Cand(ModEntities.EMERALD_ZOMBIE.get(), 20, 5, false),
                new Cand(ModEntities.EMERALD_SKELETON.get(), 40, 5, false),
                new Cand(ModEntities.EMERALD_PHANTOM.get(), 40, 3, false),
                new Cand(ModEntities.EMERALD_WOLF.get(), 16, 0.8, false),
                new Cand(ModEntities.EMERALD_HORSE.get(), 30, 0.8, false),
                new Cand(ModEntities.EMERALD_GUARDIAN.get(), 60, 2, true));
        built[SWARM_COMBAT] = List.of(
                new Cand(ModEntities.EMERALD_ZOMBIE.get(), 20, 5, false),
                new Cand(ModEntities.EMERALD_SKELETON.get(), 40, 5, false),
                new Cand(ModEntities.EMERALD_CREEPER.get(), 40, 4, false),
                new Cand(ModEntities.EMERALD_PHANTOM.get(), 40, 3, false));
        built[ELITE] = List.of(
                new Cand(ModEntities.EMERALD_ENDERMAN.get(), 80, 3, false),
                new Cand(ModEntities.EMERALD_IRON_GOLEM.get(), 200, 3, false),
                new Cand(ModEntities.EMERALD_DEFENDER_GOLEM.get(), 300, 2.5, false),
                new Cand(ModEntities.EMERALD_GIGACHAD_GOLEM.get(), 400, 2, false),
                new Cand(ModEntities.EMERALD_ELDER_GUARDIAN.get(), 160, 1.5, true));
        built[BOSS] = List.of(
                new Cand(ModEntities.EMERALD_WITHER.get(), 600, 6, false),
                new Cand(ModEntities.EMERALD_GIGACHAD_GOLEM.get(), 400, 2, false));
        leaves = built;
        return leaves[leaf];
    }

    /**
     * Picks among candidates within budget and allowed by water, with chance proportional to
     * weight; returns null if none qualify. Both loops must apply the same filter so the weights
     * add up.
     */
    private static Cand weightedPick(List<Cand> pool, int budget, boolean waterAvailable) {
        double total = 0;
        for (Cand c : pool) {
            if (c.cost <= budget && (!c.aquatic || waterAvailable)) total += c.weight;
        }
        if (total <= 0) return null;
        // Uses Math.random, not the level's random source.
        double r = Math.random() * total;
        for (Cand c : pool) {
            if (c.cost > budget || (c.aquatic && !waterAvailable)) continue;
            r -= c.weight;
            if (r <= 0) return c;
        }
        return null;
    }
}
