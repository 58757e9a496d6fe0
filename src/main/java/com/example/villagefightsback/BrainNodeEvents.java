package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.infection.BlockMatcher;
import com.example.villagefightsback.infection.VillageBuildings;
import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.VillageDiscoveryPacket;
import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallBuild;
import com.example.villagefightsback.wall.WallPlan;
import com.example.villagefightsback.wall.WallPlanner;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Server-side mechanics around the village brain nodes: placing nodes in villages, wall building,
 * defenders, air strikes, sunset income and node visuals. The main pass runs every
 * {@link #TICK_INTERVAL} ticks.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class BrainNodeEvents {

    /** Guard Villagers guard entity id, matched by registry id. */
    private static final ResourceLocation GUARD_ID =
            ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");
    /** Radius (blocks) around a brain node that counts as its village. */
    static int INCOME_RADIUS = 100;
    /** How close a player must be to a brain node for it to be announced. */
    private static final int VILLAGE_SCAN_RADIUS = 64;
    /** Duration of the discovery banner sent to nearby players. */
    private static final int DISCOVERY_HUD_TICKS = 100;
    /** Period of the main server-tick pass. */
    private static final int TICK_INTERVAL = 40;
    /** Time of day at which sunset income is paid. */
    private static final long SUNSET_TIME = 12000L;
    /** No new villagers are spawned while villagers exceed beds times this ratio. */
    private static final double VILLAGER_BED_RATIO_CAP = 1.5;
    /** Base cooldown between air strikes of one node, scaled by the config multiplier. */
    private static final long STRIKE_INTERVAL = 12000L;
    /** Search range for a wither storm target around a node. */
    private static final double WITHER_STRIKE_RANGE = 200.0;
    /** How long after an ally was hurt a node may still launch a strike. */
    private static final long ATTACK_WINDOW = 12000L;
    /**
     * Last game time a village ally was hurt within INCOME_RADIUS of each node. This is static, so
     * it lasts for the server process, is not saved with the world, and forgetNode does not clear
     * it.
     */
    private static final Map<GlobalPos, Long> lastAllyHurt = new HashMap<>();
    /** Earliest game time each node may launch a new strike. */
    private static final Map<GlobalPos, Long> strikeCooldownUntil = new HashMap<>();

    /** Period of the heartbeat sound played at each node. */
    private static final int HEARTBEAT_TICKS = 120;

    /** Radius of the immunity aura around a node. */
    private static final int IMMUNITY_RADIUS = 10;
    /** No village ally may stand this close to an air strike target. */
    private static final double AIRSTRIKE_ALLY_CLEAR = 16.0;
    /** Search radius for beds used as fallback village points. */
    private static final int BED_SCAN_RADIUS = 64;
    /** Horizontal radius of the village material scan for the inner wall. */
    private static final int COBBLE_SCAN_RADIUS = 80;
    /** Vertical band around the node searched for village material. */
    private static final int COBBLE_Y_BAND = 10;
    /** Minimum radius in which villagers get the wall-build goal. */
    private static final double ENSURE_GOAL_RADIUS = 96.0;

    private BrainNodeEvents() {}

    /**
     * Runs the main server-side pass every TICK_INTERVAL ticks.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // ServerTickEvent.Post fires every tick. Everything in this pass runs only on ticks
        // divisible by 40, so the periods checked inside it only take effect on multiples of 40.
        if (server == null || server.getTickCount() % TICK_INTERVAL != 0) return;
        long profileStart = ModProfiler.now();

        // Order matters. checkStageBells runs after income and emerald collection, so a stage
        // reached in this pass rings in the same pass. syncVisuals drops stale blocks before the
        // bell and heartbeat loops.
        BrainNodeData data = BrainNodeData.get(server);
        processPendingCats(server);
        spawnInVillages(server, data);
        announceDiscoveredNodes(server, data);
        retrofitBuildingProtection(server, data);
        driveWalls(server, data);
        applyImmunityAura(server, data);
        manageDefenders(server, data);
        manageExpansion(server, data);
        ChunkPortalManager.manage(server, data);
        driveOuterWalls(server, data);
        manageDome(server, data);
        manageAirStrikes(server, data);
        BrainReflexes.tick(server, data);
        NodeFurnace.tick(server, data);
        NodeBounty.tick(server);
        OrganicMass.tick(server, data);
        handleSunsetIncome(server, data);
        collectLooseEmeralds(server, data);
        syncVisuals(server, data);
        checkStageBells(server, data);
        pulseHeartbeats(server, data);
        CheapScaffoldManager.tick(server);
        ModProfiler.add("brain_node", profileStart);
    }

    /** Plays a heartbeat sound at every loaded brain node. */
    private static void pulseHeartbeats(MinecraftServer server, BrainNodeData data) {
        // 120 is a multiple of TICK_INTERVAL, so the heartbeat sounds every third pass. A period
        // that is not a multiple of 40 would sound only at the least common multiple of the two.
        if (server.getTickCount() % HEARTBEAT_TICKS != 0) return;
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            level.playSound(null, gp.pos(), SoundEvents.WARDEN_HEARTBEAT,
                    SoundSource.BLOCKS, 2.0F, 1.0F);
        }
    }

    /** Village allies near a node get the immunity effect and lose every harmful effect. */
    private static void applyImmunityAura(MinecraftServer server, BrainNodeData data) {
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            Vec3 center = Vec3.atCenterOf(gp.pos());
            double r2 = IMMUNITY_RADIUS * IMMUNITY_RADIUS;
            AABB box = new AABB(gp.pos()).inflate(IMMUNITY_RADIUS);
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, x -> x.isAlive()
                    && (x instanceof Villager || x instanceof IronGolem
                        || GUARD_ID.equals(BuiltInRegistries.ENTITY_TYPE.getKey(x.getType()))))) {
                // The box is a cube, so this cuts it down to the true sphere of radius
                // IMMUNITY_RADIUS around the block centre.
                if (e.distanceToSqr(center) > r2) continue;
                // The 200-tick duration is five main passes, so the effect is renewed before it
                // expires while an ally stays in the radius. The particles, ambient flag and icon
                // are all off.
                e.addEffect(new MobEffectInstance(ModEffects.IMMUNITY, 200, 0, false, false, false));
                // The harmful effects are collected into a list first. Removing them while
                // streaming getActiveEffects would change the collection being read.
                List<Holder<MobEffect>> bad = e.getActiveEffects().stream()
                        .filter(i -> i.getEffect().value().getCategory() == MobEffectCategory.HARMFUL)
                        .map(MobEffectInstance::getEffect).toList();
                bad.forEach(e::removeEffect);
            }
        }
    }

    /** Records which player placed a bell. */
    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!event.getPlacedBlock().is(Blocks.BELL)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BrainNodeData.get(level.getServer()).recordBellPlacer(
                GlobalPos.of(level.dimension(), event.getPos().immutable()), player.getUUID());
    }

    /** From stage 2 on, builds a defender shell above every gate of the inner wall, once. */
    private static void manageDefenders(MinecraftServer server, BrainNodeData data) {
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            if (data.areDefendersBuilt(gp)) continue;
            if (data.econ(gp).getLevel() < 2) continue;
            WallPlan plan = data.getWallPlan(gp);
            if (plan == null) continue;
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            boolean any = false;
            for (BlockPos gate : plan.gates()) {
                if (buildDefenderShell(level, gate)) any = true;
            }
            // The node is marked once any one gate gets a shell. Gates whose shell centre was
            // unloaded on that pass are not visited again. With no gates at all, the node is
            // checked again on every pass.
            if (any) data.markDefendersBuilt(gp);
        }
    }

    /**
     * From stage 3 on, asks ExpansionManager on every pass until the node is marked expanded.
     */
    private static void manageExpansion(MinecraftServer server, BrainNodeData data) {
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            if (data.isExpanded(gp)) continue;
            if (data.econ(gp).getLevel() < 3) continue;
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            ExpansionManager.maybeExpand(level, gp, data);
        }
    }

    /** From stage 4 on, builds the dome over the inner wall, once. */
    private static void manageDome(MinecraftServer server, BrainNodeData data) {
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            if (data.isDomeBuilt(gp)) continue;
            if (data.econ(gp).getLevel() < 4) continue;
            WallPlan plan = data.getWallPlan(gp);
            if (plan == null) continue;
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            DomeBuilder.build(level, plan, gp.pos());
            // The dome is marked built whatever DomeBuilder.build did, so it is attempted only
            // once per node.
            data.markDomeBuilt(gp);
        }
    }

    /** Remembers when a village ally was last hurt within reach of each node. */
    @SubscribeEvent
    public static void onAllyAttacked(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (!isVillageAlly(victim)) return;
        if (!(victim.level() instanceof ServerLevel serverLevel)) return;
        BrainNodeData data = BrainNodeData.get(serverLevel.getServer());
        long now = serverLevel.getGameTime();
        BlockPos vp = victim.blockPosition();
        double r2 = (double) INCOME_RADIUS * INCOME_RADIUS;
        for (GlobalPos gp : data.blocks()) {
            if (!gp.dimension().equals(serverLevel.dimension()) || gp.pos().distSqr(vp) > r2) continue;
            // Math::max keeps the latest hurt time for each node, and a single hit may stamp
            // several nodes.
            lastAllyHurt.merge(gp, now, Math::max);
        }
    }

    /**
     * Launches an air strike from a node of high enough stage when one of its allies was hurt
     * within {@link #ATTACK_WINDOW} and a safe target exists, then applies the strike cooldown.
     */
    private static void manageAirStrikes(MinecraftServer server, BrainNodeData data) {
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            if (data.econ(gp).getLevel() < Config.airStrikesAppearAtStage()) continue;
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            long now = level.getGameTime();
            Long until = strikeCooldownUntil.get(gp);
            if (until != null && now < until) continue;
            Long hurt = lastAllyHurt.get(gp);
            if (hurt == null || now - hurt > ATTACK_WINDOW) continue;

            LivingEntity target = pickAirStrikeTarget(level, data, gp.pos());
            if (target == null) continue;

            AirStrikeManager.launch(level, target);
            // Example: a cooldown multiplier of 0.5 gives a strike interval of 6000 ticks. The
            // long cast truncates any fraction.
            strikeCooldownUntil.put(gp, now + (long) (STRIKE_INTERVAL * Config.airStrikeCooldownMult()));
        }
    }

    /** A nearby wither storm wins outright; otherwise the healthiest enemy with a clear column
     *  and no allies close by. */
    private static LivingEntity pickAirStrikeTarget(ServerLevel level, BrainNodeData data,
                                                    BlockPos node) {
        // A wither storm is returned without the column or ally checks that other targets must
        // pass.
        LivingEntity ws = Factions.findNearestWitherStorm(level, Vec3.atCenterOf(node),
                WITHER_STRIKE_RANGE);
        if (ws != null) return ws;
        AABB box = new AABB(node).inflate(INCOME_RADIUS);
        List<LivingEntity> candidates = level.getEntitiesOfClass(
                LivingEntity.class, box, BrainNodeEvents::isAirStrikeEnemy);
        // The list is sorted by health, highest first, so the strongest target that passes the
        // checks is chosen.
        candidates.sort((a, b) -> Float.compare(b.getHealth(), a.getHealth()));
        for (LivingEntity c : candidates) {
            if (isStrikeColumnClear(level, c) && noAlliesNear(level, c)) return c;
        }
        return null;
    }

    /** No protected entity within {@link #AIRSTRIKE_ALLY_CLEAR} blocks of the target. */
    private static boolean noAlliesNear(ServerLevel level, LivingEntity target) {
        // The box is a cube, and the loop below measures the true sphere from the target's feet
        // position.
        AABB box = target.getBoundingBox().inflate(AIRSTRIKE_ALLY_CLEAR);
        double cx = target.getX(), cy = target.getY(), cz = target.getZ();
        double r2 = AIRSTRIKE_ALLY_CLEAR * AIRSTRIKE_ALLY_CLEAR;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                BrainNodeEvents::isAirStrikeProtected)) {
            double dx = e.getX() - cx, dy = e.getY() - cy, dz = e.getZ() - cz;
            if (dx * dx + dy * dy + dz * dz <= r2) return false;
        }
        return true;
    }

    /**
     * True for living entities that are not protected and are either marked enemy players or Enemy
     * mobs with at least 50 max health.
     */
    private static boolean isAirStrikeEnemy(LivingEntity e) {
        if (!e.isAlive() || isAirStrikeProtected(e)) return false;
        // Players qualify only with the enemy effect and only outside creative and spectator mode.
        // The health floor below does not apply to them.
        if (e instanceof Player p)
            return p.hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE)
                    && !p.isCreative() && !p.isSpectator();
        // Non-players must have at least 50 max health and implement Enemy.
        if (e.getMaxHealth() < 50.0F) return false;
        return e instanceof Enemy;
    }

    private static boolean isStrikeColumnClear(ServerLevel level, LivingEntity target) {
        int cx = (int) Math.floor(target.getX());
        int cz = (int) Math.floor(target.getZ());
        int baseY = (int) Math.floor(target.getY());
        int topY = level.getMaxBuildHeight() - 1;
        // The disc has radius 10 around the target's feet, which is 317 columns. Each column is
        // read up to the top of the build height, so one check can touch tens of thousands of
        // block states.
        int r = 10;
        double r2 = (double) r * r;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) {
                // Only plain cobblestone or bricks block a strike. Slabs, stairs, stone bricks and
                // the other village materials do not.
                if (dx * dx + dz * dz > r2) continue;
                for (int y = baseY; y <= topY; y++) {
                    BlockState s = level.getBlockState(m.set(cx + dx, y, cz + dz));
                    // cobblestone or bricks anywhere above blocks the strike
                    if (s.is(Blocks.COBBLESTONE) || s.is(Blocks.BRICKS)) return false;
                }
            }
        return true;
    }

    /**
     * Villagers, iron golems and Guard Villagers guards, the same set the immunity aura covers.
     */
    private static boolean isVillageAlly(LivingEntity e) {
        return e instanceof Villager || e instanceof IronGolem
                || GUARD_ID.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()));
    }

    /** Entities belonging to or spared by the village are never struck. */
    private static boolean isAirStrikeProtected(LivingEntity e) {
        return Factions.isVillage(e) || Factions.isSparedByVillage(e);
    }

    /** Builds a 3x3x3 protecting-glass shell with a hollow centre four blocks above the gate and
     *  puts a wall defender inside. Returns {@code false} while the centre chunk isn't loaded. */
    private static boolean buildDefenderShell(ServerLevel level, BlockPos gate) {
        // The shell centre is four blocks above the gate, so the shell fills gate Y+3 to Y+5.
        BlockPos c = gate.above(4);
        if (!level.isLoaded(c)) return false;
        for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            BlockPos pos = c.offset(dx, dy, dz);
            // Unloaded cells are skipped, so the shell can be left with gaps while the defender is
            // still spawned.
            if (!level.isLoaded(pos)) continue;
            if (dx == 0 && dy == 0 && dz == 0) {
                level.removeBlock(pos, false);
            } else {
                // X wins over Z, and Z wins over Y. For example, the corner (+1, +1, +1) faces
                // EAST.
                Direction f = dx != 0 ? (dx > 0 ? Direction.EAST : Direction.WEST)
                        : dz != 0 ? (dz > 0 ? Direction.SOUTH : Direction.NORTH)
                        : dy > 0 ? Direction.UP : Direction.DOWN;
                level.setBlock(pos, ModBlocks.PROTECTING_GLASS.get()
                        .defaultBlockState().setValue(ProtectingGlassBlock.FACING, f), Block.UPDATE_ALL);
            }
        }
        WallDefenderEntity defender = ModEntities.WALL_DEFENDER.get().create(level);
        if (defender != null) {
            // The defender is placed 0.1 above the hollow centre's floor, inside the glass.
            defender.moveTo(c.getX() + 0.5, c.getY() + 0.1, c.getZ() + 0.5, 0f, 0f);
            level.addFreshEntity(defender);
        }
        return true;
    }

    private static final Predicate<BlockState> IS_VILLAGE_MATERIAL = s ->
            s.is(Blocks.COBBLESTONE) || s.is(BlockTags.PLANKS) || s.is(BlockTags.FENCES)
            || s.is(Blocks.FARMLAND) || s.is(Blocks.BRICKS) || s.is(Blocks.BRICK_STAIRS)
            || s.is(Blocks.BRICK_SLAB) || s.is(Blocks.BRICK_WALL) || s.is(Blocks.STONE_BRICKS)
            || s.is(Blocks.STONE_BRICK_STAIRS) || s.is(Blocks.STONE_BRICK_SLAB) || s.is(Blocks.STONE_BRICK_WALL);

    /** Wait before re-running a wall survey that produced no plan. */
    private static final int SURVEY_BACKOFF_TICKS = 1200;
    /**
     * Server tick before which a node's next inner survey is held back after a failed one.
     */
    private static final java.util.Map<GlobalPos, Integer> surveyBackoff = new java.util.HashMap<>();

    /** Last observed stage of each node; a rise rings the stage bell. */
    private static final java.util.Map<GlobalPos, Integer> lastStageLevel = new java.util.HashMap<>();

    /** Rings a bell sound at the node. */
    private static void playStageBell(ServerLevel level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.BELL_BLOCK, SoundSource.BLOCKS, 3.0f, 1.0f);
    }

    /**
     * Rings when a node's stage has risen since the last pass.
     */
    private static void checkStageBells(MinecraftServer server, BrainNodeData data) {
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            int lvl = data.econ(gp).getLevel();
            // The stage is recorded before the load check. A rise that happens while the node is
            // unloaded is used up without ringing a bell.
            Integer prev = lastStageLevel.put(gp, lvl);
            if (prev == null || lvl <= prev) continue; // first sight / no change / drain (no bell on drain)
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            playStageBell(level, gp.pos());
        }
    }

    /**
     * Below stage 2, surveys the inner wall and then drives its builders until the wall completes.
     */
    private static void driveWalls(MinecraftServer server, BrainNodeData data) {
        // Because this method only runs on ticks divisible by 40, this is true on every fifth
        // pass.
        boolean trySurvey = server.getTickCount() % 200 == 0; // the survey is the one expensive step (column scans) — gate to 10s
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            // From stage 2 on, a node's inner wall is no longer surveyed or driven.
            if (data.econ(gp).getLevel() >= 2) continue;

            WallPlan plan = data.getWallPlan(gp);
            if (plan == null) {
                if (!FoundingManager.gate(server, level, gp, data)) continue;
                if (!trySurvey) continue;
                // Re-survey backoff after a failed survey.
                Integer until = surveyBackoff.get(gp);
                if (until != null && server.getTickCount() < until) continue;
                WallPlan computed = WallPlanner.plan(level, gp, collectVillagePoints(level, gp.pos()));
                if (computed != null) {
                    computed.setStartTick(level.getGameTime());
                    data.putWallPlan(computed);
                    surveyBackoff.remove(gp);
                } else {
                    // The backoff is in server ticks. Surveys are only attempted on 200-tick
                    // boundaries, so the retry happens on the first such boundary at or after the
                    // stored tick.
                    surveyBackoff.put(gp, server.getTickCount() + SURVEY_BACKOFF_TICKS);
                }
                continue;
            }

            if (!plan.isComplete()) {
                long now = level.getGameTime();
                // The radius is at least 96 and grows with the plan's join radius.
                double radius = Math.max(ENSURE_GOAL_RADIUS, Math.sqrt(plan.joinRadiusSqr()));
                List<Villager> nearby = level.getEntitiesOfClass(Villager.class,
                        new AABB(gp.pos()).inflate(radius),
                        v -> v.isAlive());
                for (Villager v : nearby) {
                    VillageEvents.ensureWallBuildGoal(v);
                    if (BuilderRole.isBuilder(v) && v.isSleeping()) v.stopSleeping();
                }
                // Builders are assigned in place here and are not teleported to their doors.
                manageBuilders(level, gp.pos(), nearby, plan, false);
                sealStuckHoles(level, plan);
                // Once complete, all scaffolds are removed, every nearby villager is demoted and
                // the build state is cleared before the fireworks.
                if (plan.recheckCompletion(level)) {
                    cleanupScaffolds(level, plan);
                    for (Villager v : nearby) BuilderRole.demote(v);
                    WallBuild.clearPlan(gp);
                    data.setDirty();
                    launchWallFireworks(level, plan);
                }
            }
        }
    }

    /**
     * Game time after which each node's outer wall survey may run.
     */
    private static final java.util.Map<GlobalPos, Long> outerWallReadyAt = new java.util.HashMap<>();
    /** Game time at which each node started waiting for its outer wall survey. */
    private static final java.util.Map<GlobalPos, Long> outerWallSince = new java.util.HashMap<>();
    /** Quiet time required after settler/house activity before the outer survey. */
    private static final long OUTER_SETTLE_GRACE = 200;
    /** Longest activity may defer the outer survey. */
    private static final long OUTER_MAX_WAIT = 6000;
    /** Scan radius for the outer wall survey and its activity checks. */
    private static final int OUTER_SCAN_RADIUS = 140;
    /** Outer wall blocks raised per plan each tick. */
    private static final int OUTER_RAISE_PER_TICK = 4;

    /** After expansion at stage 3+, surveys the outer wall once nearby settler and house activity
     *  has settled (or {@link #OUTER_MAX_WAIT} has passed), and finishes it with gate defenders. */
    private static void driveOuterWalls(MinecraftServer server, BrainNodeData data) {
        boolean trySurvey = server.getTickCount() % 200 == 0; // same 10s cadence as the inner survey
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            if (data.econ(gp).getLevel() < 3) continue;
            if (!data.isExpanded(gp)) continue;
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            WallPlan plan = data.getOuterWallPlan(gp);
            if (plan == null) {
                long now = level.getGameTime();
                Long since = outerWallSince.get(gp);
                if (since == null) { outerWallSince.put(gp, since = now); }
                // Activity can delay the survey only until OUTER_MAX_WAIT (6000 ticks) after the
                // node was first seen here. After that, settlers and pending houses are ignored.
                boolean busy = !(now - since >= OUTER_MAX_WAIT)
                        && (ExpansionManager.hasActiveSettlersNear(level, gp.pos(), OUTER_SCAN_RADIUS)
                            || HouseBuildManager.hasPendingNear(level, gp.pos(), OUTER_SCAN_RADIUS));
                // Any activity pushes the ready time OUTER_SETTLE_GRACE ticks past now. The survey
                // therefore needs 200 quiet game ticks, and then also a 200-tick server boundary.
                if (busy) { outerWallReadyAt.put(gp, now + OUTER_SETTLE_GRACE); continue; }
                Long readyAt = outerWallReadyAt.get(gp);
                // Even with no activity seen, the first quiet pass only starts the grace period
                // and does not survey yet.
                if (readyAt == null) { outerWallReadyAt.put(gp, now + OUTER_SETTLE_GRACE); continue; }
                if (now >= readyAt && trySurvey) {
                    WallPlan computed = WallPlanner.plan(level, gp,
                            collectVillagePoints(level, gp.pos(), OUTER_SCAN_RADIUS),
                            true);
                    // A failed outer survey leaves readyAt in place, so it retries on every later
                    // 200-tick boundary with no backoff.
                    if (computed != null) {
                        computed.setStartTick(now);
                        data.putOuterWallPlan(computed);
                        outerWallReadyAt.remove(gp);
                        outerWallSince.remove(gp);
                    }
                }
            } else if (!plan.isComplete() && plan.recheckCompletion(level)) {
                WallBuild.clearPlan(gp);
                if (!data.areOuterDefendersBuilt(gp)) {
                    // Shells are attempted only once per node. Gates whose shell centre was
                    // unloaded stay without a defender.
                    for (BlockPos gate : plan.gates()) buildDefenderShell(level, gate);
                    data.markOuterDefendersBuilt(gp);
                }
                data.setDirty();
                launchWallFireworks(level, plan);
            }
        }
    }

    /** Raises every unfinished outer wall a few blocks each server tick. */
    @SubscribeEvent
    public static void raiseOuterWallsGradually(ServerTickEvent.Post event) {
        // This runs every server tick, not every 40. At 4 blocks per tick, each unfinished outer
        // wall rises by 80 blocks per second.
        net.minecraft.server.MinecraftServer server = net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        BrainNodeData data = BrainNodeData.get(server);
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            WallPlan plan = data.getOuterWallPlan(gp);
            if (plan == null || plan.isComplete()) continue;
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            plan.raiseDirectlyStep(level, OUTER_RAISE_PER_TICK);
        }
    }

    // ---- wall completion celebration ----
    /** Firework colour palette (RGB). */
    private static final int[] FIREWORK_COLORS = {0xFF2D2D, 0xFF9A2D, 0xFFE92D, 0x57FF2D, 0x2DFFD0, 0x2D8CFF, 0x9A2DFF, 0xFF2DD0, 0xFFFFFF};
    /** Abandon count after which a wall cell is sealed directly. */
    private static final int SEAL_AFTER_ABANDONS = 2;

    /** Launches {@code count} celebration rockets at the given point. */
    public static void launchCelebration(ServerLevel level, Vec3 where, int count) {
        for (int i = 0; i < count; i++) {
            level.addFreshEntity(new FireworkRocketEntity(level, where.x, where.y, where.z, celebrationRocket(level.getRandom())));
        }
    }

    /** One rocket above each of up to six gates, or above the node when there are none. */
    private static void launchWallFireworks(ServerLevel level, WallPlan plan) {
        // A copy is taken so adding the node position never touches the plan's gate list.
        java.util.List<BlockPos> spots = new java.util.ArrayList<>(plan.gates());
        if (spots.isEmpty()) spots.add(plan.brainNode().pos());
        int n = Math.min(spots.size(), 6);
        for (int i = 0; i < n; i++) {
            BlockPos s = spots.get(i);
            // The rocket starts at gate Y+5, one block above the defender shell's centre.
            double x = s.getX() + 0.5, y = s.getY() + 4 + 1.0, z = s.getZ() + 0.5;
            level.addFreshEntity(new FireworkRocketEntity(level, x, y, z, celebrationRocket(level.getRandom())));
        }
    }

    /** A rocket of flight 1–2 with 1–2 random bursts (shape + colours). */
    private static ItemStack celebrationRocket(RandomSource rand) {
        ItemStack stack = new ItemStack(Items.FIREWORK_ROCKET);
        java.util.List<FireworkExplosion> explosions = new java.util.ArrayList<>();
        int bursts = 1 + rand.nextInt(2);                       // 1–2 bursts per rocket
        for (int b = 0; b < bursts; b++) {
            // Ids 0 to 4 cover the five burst shapes.
            FireworkExplosion.Shape shape = FireworkExplosion.Shape.byId(rand.nextInt(5));
            int[] colors = new int[1 + rand.nextInt(3)];
            for (int c = 0; c < colors.length; c++) colors[c] = FIREWORK_COLORS[rand.nextInt(FIREWORK_COLORS.length)];
            explosions.add(new FireworkExplosion(shape, IntList.of(colors), IntList.of(), rand.nextBoolean(), rand.nextBoolean()));
        }
        stack.set(DataComponents.FIREWORKS, new Fireworks(1 + rand.nextInt(2), explosions));
        return stack;
    }

    /** A wall cell abandoned {@link #SEAL_AFTER_ABANDONS}+ times is a stuck hole: if it is still
     *  unsatisfied and replaceable it is placed directly. Its abandon record is cleared either way. */
    private static void sealStuckHoles(ServerLevel level, WallPlan plan) {
        java.util.Map<Long, Integer> abandons = WallBuild.abandons(plan.brainNode());
        if (abandons.isEmpty()) return;
        int sealed = 0;
        // Looping over a snapshot keeps the loop independent of whether clearAbandon changes the
        // returned map.
        for (java.util.Map.Entry<Long, Integer> e : new java.util.ArrayList<>(abandons.entrySet())) {
            if (e.getValue() < SEAL_AFTER_ABANDONS) continue;
            BlockPos pos = BlockPos.of(e.getKey());
            if (!level.isLoaded(pos)) continue;
            WallBlock wb = plan.blockAt(pos);
            if (wb == null) { WallBuild.clearAbandon(plan.brainNode(), pos); continue; } // off-plan cell
            if (plan.satisfied(level, wb)) { WallBuild.clearAbandon(plan.brainNode(), pos); continue; } // already built
            // A cell held by a block that can't be replaced has its record dropped and nothing is
            // placed.
            if (!level.getBlockState(pos).canBeReplaced()) { WallBuild.clearAbandon(plan.brainNode(), pos); continue; }
            level.setBlock(pos, wb.toState(), Block.UPDATE_ALL);
            WallBuild.clearAbandon(plan.brainNode(), pos);
            sealed++;
        }
    }

    // ---- builder allocation: one builder per door ----

    private static void manageBuilders(ServerLevel level, BlockPos brainNode,
                                       List<Villager> nearby, WallPlan plan, boolean dispatchToGate) {
        // At most 12 doors get a builder each; builders without a valid, unique door are demoted.
        int doorCount = plan.doorColumns().length;
        // With no door columns, the full builder count is still used as the slot count.
        int slots = doorCount > 0 ? Math.min(BuilderRole.BUILDER_COUNT, doorCount) : BuilderRole.BUILDER_COUNT;
        boolean[] covered = new boolean[slots];
        for (Villager v : nearby) {
            if (!BuilderRole.isBuilder(v)) continue;
            int d = BuilderRole.door(v);
            // A builder keeps its door only if the index is within the slot range and not already
            // claimed. The first builder in `nearby` order wins, and duplicates are demoted.
            if (d >= 0 && d < covered.length && !covered[d]) {
                covered[d] = true;
                continue;
            }
            BuilderRole.demote(v);
        }
        // The filter is lazy. Eligibility is checked as each villager is taken, after the
        // demotions above.
        Iterator<Villager> free = nearby.stream().filter(BuilderRole::eligible).iterator();
        for (int d = 0; d < covered.length; d++) {
            // Uncovered doors are filled in index order until eligible villagers run out.
            if (covered[d] || !free.hasNext()) continue;
            Villager v = free.next();
            BuilderRole.promote(v, d);
            if (dispatchToGate) dispatchToDoor(level, brainNode, v, plan, d);
            VillageEvents.ensureWallBuildGoal(v);
        }
    }

    /** Teleports a builder two blocks outward from its door, on the surface. */
    private static void dispatchToDoor(ServerLevel level, BlockPos brainNode, Villager v,
                                       WallPlan plan, int doorIndex) {
        BlockPos gate = plan.doorBasePos(doorIndex);
        if (gate == null) return;
        double dx = gate.getX() - brainNode.getX(), dz = gate.getZ() - brainNode.getZ();
        double len = Math.sqrt(dx * dx + dz * dz);
        // If the gate is on the node's own column, the offset is zero and the builder lands on the
        // gate column itself.
        double ox = len > 0.01 ? dx / len : 0, oz = len > 0.01 ? dz / len : 0;
        // Example: a gate at x 10 with the node at x 0 gives ox = 1 and tx = floor(10.5 + 2) = 12.
        int tx = (int) Math.floor(gate.getX() + 0.5 + ox * 2.0);
        int tz = (int) Math.floor(gate.getZ() + 0.5 + oz * 2.0);
        // The heightmap position is the first free block above the surface, so the builder stands
        // on top.
        BlockPos surf = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(tx, gate.getY(), tz));
        if (v.isSleeping()) v.stopSleeping();
        v.moveTo(tx + 0.5, surf.getY(), tz + 0.5, v.getYRot(), 0f);
    }

    /** Village points for the inner wall survey. */
    private static List<BlockPos> collectVillagePoints(ServerLevel level, BlockPos center) {
        return collectVillagePoints(level, center, COBBLE_SCAN_RADIUS);
    }

    /** Columns (at y 0) whose topmost block within the Y band around the centre is village
     *  material; falls back to beds when fewer than four are found. The centre is always added. */
    private static List<BlockPos> collectVillagePoints(ServerLevel level, BlockPos center, int scanRadius) {
        List<BlockPos> pts = new ArrayList<>();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        int r = scanRadius;
        // Example: a centre at y 64 scans y 54 to 74, clamped to the world's build limits.
        int yLo = Math.max(level.getMinBuildHeight(), center.getY() - COBBLE_Y_BAND);
        int yHi = Math.min(level.getMaxBuildHeight() - 1, center.getY() + COBBLE_Y_BAND);
        int secLo = level.getSectionIndex(yLo);
        int secHi = level.getSectionIndex(yHi);
        int xMin = center.getX() - r, xMax = center.getX() + r;
        int zMin = center.getZ() - r, zMax = center.getZ() + r;
        // Skip loaded chunks whose sections in the band cannot contain village material.
        for (int cx = xMin >> 4; cx <= xMax >> 4; cx++) {
            for (int cz = zMin >> 4; cz <= zMax >> 4; cz++) {
                // getChunkNow returns only chunks that are already loaded and never loads one, so
                // unloaded parts of the square add no points.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                boolean maybe = false;
                for (int idx = secLo; idx <= secHi && !maybe; idx++) {
                    LevelChunkSection sec = chunk.getSection(idx);
                    // maybeHas looks only at the section palette, so it can say yes when no such
                    // block remains. The per-block scan below makes the real decision.
                    if (!sec.hasOnlyAir() && sec.maybeHas(IS_VILLAGE_MATERIAL)) maybe = true;
                }
                if (!maybe) continue;
                // This clips the chunk to the scan square, so edge chunks are only partly scanned.
                int bx0 = Math.max(xMin, cx << 4), bx1 = Math.min(xMax, (cx << 4) + 15);
                int bz0 = Math.max(zMin, cz << 4), bz1 = Math.min(zMax, (cz << 4) + 15);
                for (int x = bx0; x <= bx1; x++) {
                    for (int z = bz0; z <= bz1; z++) {
                        for (int y = yHi; y >= yLo; y--) {
                            if (IS_VILLAGE_MATERIAL.test(level.getBlockState(m.set(x, y, z)))) {
                                // Points are stored at y 0 as plain columns, one per column
                                // however tall the stack.
                                pts.add(new BlockPos(x, 0, z));
                                break; // topmost village material per column is enough
                            }
                        }
                    }
                }
            }
        }
        List<BlockPos> result = pts.size() >= 4 ? pts : collectBeds(level, center); // too little material: beds stand in
        // The centre column is added to either list. With no material and no beds, the result
        // holds only the centre.
        result.add(new BlockPos(center.getX(), 0, center.getZ()));
        return result;
    }

    /** Drops a node's survey backoff so its next survey may run at once. */
    public static void clearSurveyBackoff(GlobalPos brainNode) { surveyBackoff.remove(brainNode); }

    /** No new node is placed within this radius of a node removed less than this many ticks ago. */
    private static final int REMOVAL_COOLDOWN_TICKS = 100; // ~5s
    /**
     * This radius also bounds the search for unleashed brain nodes that block placement.
     */
    private static final double REMOVAL_COOLDOWN_RADIUS = 128.0;
    private static final java.util.Map<GlobalPos, Long> recentRemovals = new java.util.HashMap<>();

    /** Notes the removal of a brain node. */
    public static void recordRemoval(GlobalPos brainNode) {
        MinecraftServer server = net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer();
        // Removals are stamped with the server tick count, matching the cooldown check in
        // tryPlaceBrainNode.
        if (server != null) recentRemovals.put(brainNode, (long) server.getTickCount());
    }

    /** HOME POI positions around the centre, the fallback village points. */
    private static List<BlockPos> collectBeds(ServerLevel level, BlockPos center) {
        List<BlockPos> beds = new ArrayList<>();
        // This is a circular search of radius 64, unlike the square search used to find bells.
        level.getPoiManager()
                .getInRange(h -> h.is(PoiTypes.HOME), center, BED_SCAN_RADIUS, PoiManager.Occupancy.ANY)
                .forEach(record -> beds.add(record.getPos().immutable()));
        return beds;
    }

    /** Removes the temporary scaffolds of a completed wall. */
    private static void cleanupScaffolds(ServerLevel level, WallPlan plan) {
        for (BlockPos p : plan.scaffoldTemp()) {
            // Only cheap scaffold blocks are removed. The list is cleared even for entries that
            // held something else.
            if (level.getBlockState(p).is(ModBlocks.CHEAP_SCAFFOLD.get())) {
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        plan.scaffoldTemp().clear();
    }

    // ---- debug API ----

    /** Plans the wall for the node at {@code brainNodePos}, replacing any existing plan, and
     *  places every block at once. Returns the number placed, or -1 when no plan was found. */
    public static int debugPasteWall(ServerLevel level, BlockPos brainNodePos) {
        GlobalPos gp = GlobalPos.of(level.dimension(), brainNodePos.immutable());
        BrainNodeData data = BrainNodeData.get(level.getServer());
        // The old plan is removed before planning. If planning fails, the node has no plan and -1
        // is returned.
        data.removeWallPlan(gp);
        WallPlan plan = WallPlanner.plan(level, gp, collectVillagePoints(level, brainNodePos));
        if (plan == null) return -1;
        data.putWallPlan(plan);
        int placed = 0;
        for (WallBlock wb : plan.blocks()) {
            // Every plan cell is overwritten whatever it holds, so the count always equals the
            // plan size.
            level.setBlock(wb.pos(), wb.toState(), Block.UPDATE_ALL);
            placed++;
        }
        return placed;
    }

    /** Creates the inner wall plan right away if none exists. Returns true if a plan exists
     *  afterwards; no block is placed. */
    public static boolean createWallPlanNow(ServerLevel level, GlobalPos gp) {
        BrainNodeData data = BrainNodeData.get(level.getServer());
        if (data.getWallPlan(gp) != null) return true;
        WallPlan plan = WallPlanner.plan(level, gp, collectVillagePoints(level, gp.pos()));
        if (plan == null) return false;
        plan.setStartTick(level.getGameTime());
        data.putWallPlan(plan);
        return true;
    }

    // ---- spawning + founding ----

    /** Tries to place a brain node at every village meeting point near a player. */
    private static void spawnInVillages(MinecraftServer server, BrainNodeData data) {
        for (ServerLevel level : server.getAllLevels()) {
            PoiManager poi = level.getPoiManager();
            for (ServerPlayer player : level.players()) {
                // A bell near several players is tried once per nearby player. Once serviced, the
                // later tries return at once.
                List<BlockPos> centers = poi.getInSquare(
                                holder -> holder.is(PoiTypes.MEETING),
                                player.blockPosition(), 64, PoiManager.Occupancy.ANY)
                        .map(record -> record.getPos().immutable())
                        .toList();
                for (BlockPos bell : centers) tryPlaceBrainNode(level, data, bell);
            }
        }
    }

    /** Places a brain node on or near the bell unless the bell was already serviced, a node was
     *  recently removed nearby, another node is within 100 blocks or an unleashed node is close. */
    private static void tryPlaceBrainNode(ServerLevel level, BrainNodeData data, BlockPos bell) {
        GlobalPos key = GlobalPos.of(level.dimension(), bell.immutable());
        // Serviced is keyed by the bell, not by the chosen spot, and is set only after a
        // successful placement. Failed bells are tried again, with a warning, on every pass.
        if (data.isServiced(key)) return;

        boolean keepBell = MCACompat.preserveTownCenter();
        // The bell position itself is used only when town centres are not preserved. In that case
        // its replaceability is not checked, because the bell is replaced.
        BlockPos spot = !keepBell && isGoodNodeSpot(level, bell, true)
                ? bell.immutable() : findBrainNodeSpot(level, bell);
        if (spot == null) {
            TheVillageFightsBack.LOGGER.warn(
                    "[The Village Fights Back] no usable brain node spot around the village centre at {}; will retry.",
                    bell);
            return;
        }
        long nowTick = level.getServer().getTickCount();
        // Removals older than 100 server ticks (about 5 s) are dropped before the distance test.
        recentRemovals.values().removeIf(t -> nowTick - t > REMOVAL_COOLDOWN_TICKS);
        double cd2 = REMOVAL_COOLDOWN_RADIUS * REMOVAL_COOLDOWN_RADIUS;
        for (java.util.Map.Entry<GlobalPos, Long> e : recentRemovals.entrySet())
            if (e.getKey().dimension().equals(level.dimension()) && e.getKey().pos().distSqr(spot) <= cd2) return;
        // The 100-block spacing is a literal. It matches the starting INCOME_RADIUS but does not
        // follow it.
        if (hasBrainNodeWithin(level, data, spot, 100.0)) return;
        if (!level.getEntitiesOfClass(UnleashedBrainNodeEntity.class,
                new AABB(spot).inflate(REMOVAL_COOLDOWN_RADIUS)).isEmpty()) return;

        level.setBlock(spot, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), Block.UPDATE_ALL);
        data.addServiced(key);
        playStageBell(level, spot);

        int protectedBuildings = VillageBuildings.protectVillageAt(level, spot);
        TheVillageFightsBack.LOGGER.info(
                "[The Village Fights Back] brain node at {} protected {} village buildings from block infection.",
                spot, protectedBuildings);
        HouseBedFiller.fill(level, spot);
    }

    /** Nodes whose village buildings were already protected since the server started. */
    private static final Set<GlobalPos> buildingsProtected = new HashSet<>();

    /** Horizontal search radius for a node spot. */
    private static final int NODE_SEARCH = 4;
    /** Allowed Y difference between a node spot and the search centre. */
    private static final int NODE_Y_TOLERANCE = 3;
    /** Blocks below the support probed for solid ground. */
    private static final int GROUND_PROBE = 3;
    /** Walkable horizontal neighbours a roomy node spot needs. */
    private static final int MIN_CLEAR_NEIGHBOURS = 5;
    /** Free blocks required above a node spot. */
    private static final int NODE_HEADROOM = 1;

    /** Protects the village buildings of every loaded node once. */
    private static void retrofitBuildingProtection(MinecraftServer server, BrainNodeData data) {
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            if (buildingsProtected.contains(gp)) continue;
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            // The node is recorded before protecting, so each node is processed once per server
            // run even when nothing is claimed. The set is not saved, so this runs again after a
            // restart.
            buildingsProtected.add(gp);
            int n = VillageBuildings.protectVillageAt(level, gp.pos());
            if (n > 0) {
                TheVillageFightsBack.LOGGER.info(
                        "[The Village Fights Back] claimed {} village buildings around the brain node at {}.",
                        n, gp.pos());
            }
        }
    }

    /** Announces a node the first time a player comes within {@link #VILLAGE_SCAN_RADIUS}. */
    private static void announceDiscoveredNodes(MinecraftServer server, BrainNodeData data) {
        double r2 = VILLAGE_SCAN_RADIUS * VILLAGE_SCAN_RADIUS;
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            if (data.isAnnounced(gp)) continue;
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null) continue;
            List<ServerPlayer> near = new ArrayList<>();
            for (ServerPlayer player : level.players()) {
                if (player.blockPosition().distSqr(gp.pos()) <= r2) near.add(player);
            }
            if (near.isEmpty()) continue;
            // The banner always shows phase 1 and goes to every player on the server. Only players
            // within range get the HUD packet.
            broadcast(server, phaseBanner(1));
            for (ServerPlayer p : near) ModNetwork.sendTo(p, new VillageDiscoveryPacket(DISCOVERY_HUD_TICKS));
            data.markAnnounced(gp);
        }
    }

    /** The block below the feet has a sturdy top and the blocks under it (up to
     *  {@link #GROUND_PROBE}, stopping at unloaded ones) all block motion. */
    static boolean onRealGround(ServerLevel level, BlockPos feet) {
        BlockPos support = feet.below();
        // Only the support needs a sturdy top face. The blocks below it only have to block motion,
        // and an unloaded block ends the probe as if it were solid.
        if (!level.getBlockState(support).isFaceSturdy(level, support, Direction.UP)) return false;
        for (int d = 1; d <= GROUND_PROBE; d++) {
            BlockPos under = support.below(d);
            if (!level.isLoaded(under)) break;
            if (!level.getBlockState(under).blocksMotion()) return false;
        }
        return true;
    }

    private static boolean isGoodNodeSpot(ServerLevel level, BlockPos spot, boolean replacingBell) {
        // When replacing a bell, the occupied spot is allowed, because the node takes the bell's
        // place.
        if (!replacingBell && !level.getBlockState(spot).canBeReplaced()) return false;
        if (!onRealGround(level, spot)) return false;
        for (int dy = 1; dy <= NODE_HEADROOM; dy++) {
            if (level.getBlockState(spot.above(dy)).blocksMotion()) return false;
        }
        // Of the eight neighbours, at least five must have free feet and head and a sturdy floor.
        // Unloaded neighbours count as blocked.
        int clear = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                BlockPos n = spot.offset(dx, 0, dz);
                if (!level.isLoaded(n) || level.getBlockState(n).blocksMotion()
                        || level.getBlockState(n.above()).blocksMotion()) continue;
                BlockPos below = n.below();
                if (level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) clear++;
            }
        }
        return clear >= MIN_CLEAR_NEIGHBOURS;
    }

    /** Nearest placeable surface spot at least {@code minAway} blocks (Chebyshev) from the centre. */
    public static BlockPos placeableAsideSpot(ServerLevel level, BlockPos center, int minAway) {
        BlockPos best = null;
        for (int dx = -NODE_SEARCH; dx <= NODE_SEARCH; dx++) {
            for (int dz = -NODE_SEARCH; dz <= NODE_SEARCH; dz++) {
                // Chebyshev distance: minAway 2, for example, excludes the 3×3 square around the
                // centre.
                if (Math.max(Math.abs(dx), Math.abs(dz)) < minAway) continue;
                BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        center.offset(dx, 0, dz));
                if (Math.abs(surface.getY() - center.getY()) <= NODE_Y_TOLERANCE
                        && level.getBlockState(surface).canBeReplaced()
                        && onRealGround(level, surface)
                        && !level.getBlockState(surface.above()).blocksMotion()
                        && (best == null || center.distSqr(surface) < center.distSqr(best))) {
                    best = surface;
                }
            }
        }
        return best;
    }

    /**
     * Returns `around` if it passes the roomy checks with a replaceable block. Otherwise returns
     * the search result, which may be null.
     */
    public static BlockPos placeableNodeSpot(ServerLevel level, BlockPos around) {
        if (isGoodNodeSpot(level, around, false)) return around;
        return findBrainNodeSpot(level, around);
    }

    /** Nearest roomy spot, else the nearest merely placeable one. */
    private static BlockPos findBrainNodeSpot(ServerLevel level, BlockPos center) {
        BlockPos best = search(level, center, true);
        return best != null ? best : search(level, center, false);
    }

    private static BlockPos search(ServerLevel level, BlockPos center, boolean roomy) {
        BlockPos best = null;
        for (int dx = -NODE_SEARCH; dx <= NODE_SEARCH; dx++) {
            for (int dz = -NODE_SEARCH; dz <= NODE_SEARCH; dz++) {
                // The centre column is never a candidate here. placeableNodeSpot tests it only
                // with the roomy rules.
                if (dx == 0 && dz == 0) continue;
                BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        center.offset(dx, 0, dz));
                if (Math.abs(surface.getY() - center.getY()) > NODE_Y_TOLERANCE) continue;
                boolean ok = roomy ? isGoodNodeSpot(level, surface, false)
                        : level.getBlockState(surface).canBeReplaced() && onRealGround(level, surface)
                        && !level.getBlockState(surface.above()).blocksMotion();
                // distSqr includes the Y difference. On a tie, the first column scanned (lowest
                // dx, then dz) is kept.
                if (ok && (best == null || center.distSqr(surface) < center.distSqr(best))) best = surface;
            }
        }
        return best;
    }

    /**
     * Same-dimension brain node within radius, inclusive.
     */
    private static boolean hasBrainNodeWithin(ServerLevel level, BrainNodeData data, BlockPos pos, double radius) {
        double r2 = radius * radius;
        for (GlobalPos gp : data.blocks()) {
            if (gp.dimension().equals(level.dimension()) && gp.pos().distSqr(pos) <= r2) return true;
        }
        return false;
    }

    /**
     * Spawns node payloads and reinforcements once per spawn period, runs sunset raids, and after
     * sunset pays each node its daily income once: scouts, expansion, and emeralds for the
     * defenders near it, boosted by nearby nodes.
     */
    private static void handleSunsetIncome(MinecraftServer server, BrainNodeData data) {
        long dayTime = server.overworld().getDayTime();
        long day = Math.floorDiv(dayTime, 24000L);
        long timeOfDay = Math.floorMod(dayTime, 24000L);
        int spawnsPerDay = Config.spawnsPerDay();
        long interval = Math.max(1L, 24000L / spawnsPerDay);
        // Income and spawns all follow the overworld clock, even for nodes in other dimensions.
        // Example with 4 spawns per day: the interval is 6000, so dayTime 30000 falls in period
        // (30000 + 12000) / 6000 = 7. The period moves up at dayTime 12000, 18000, 24000 and so
        // on. Whenever the interval divides 24000 evenly, one of these boundaries falls exactly at
        // sunset.
        long period = Math.floorDiv(dayTime + SUNSET_TIME, interval);
        // This is one counter for the whole server and starts at Long.MIN_VALUE. The first pass
        // after startup therefore always spawns every node's payload.
        if (lastNodePeriod != period) {
            lastNodePeriod = period;
            spawnAllNodes(server, data, period);
        }
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            NightmareRaid.trySunsetRaid(level, data, gp, day);
            // Each node is reinforced once per period. A missing entry also counts as a new
            // period, so every loaded node is reinforced on the first pass after a restart.
            if (lastReinforcePeriod.getOrDefault(gp, Long.MIN_VALUE) == period) continue;
            lastReinforcePeriod.put(gp, period);
            reinforceVillage(level, data.getWallPlan(gp), gp.pos(), data.econ(gp).getLevel());
        }
        // Income is paid only between time of day 12000 and 23999. lastIncomeDay limits it to one
        // payment per node per day, so a node that is loaded late in that window is still paid
        // that evening.
        if (timeOfDay < SUNSET_TIME) return;
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            BrainNodeData.Econ econ = data.econ(gp);
            if (econ.getLastIncomeDay() == day) continue;
            econ.setLastIncomeDay(day);
            NodeBounty.offer(level, gp);
            // Math.round rounds halves up: a multiplier of 1.4 gives 1 scout and 1.5 gives 2. A
            // negative multiplier gives 0.
            int scouts = Math.max(0, (int) Math.round(1.0 * Config.emeraldBrainSpawnMult()));
            if (Config.mobInfectionEnabled()) {
                for (int i = 0; i < scouts; i++) {
                    spawnUncappedScout(level, ModEntities.EMERALD_CAT.get(),
                            emeraldSpawnPos(level, gp.pos(), ModEntities.EMERALD_CAT.get()));
                }
            }
            ExpansionManager.maybeExpand(level, gp, data);
            int base = countDefendersNear(level, gp.pos());
            // Income is defenders × (1 + 0.1 × node blocks within INCOME_RADIUS). Example: 12
            // defenders and 3 nearby nodes give round(12 × 1.3) = 16 emeralds.
            int income = (int) Math.round(base * (1.0 + 0.1 * countNodesNear(data, gp)));
            // The day was already marked as paid above, so a village with no defenders gets
            // nothing for that day, not a later retry.
            if (income <= 0) continue;
            int gained = econ.addEmeralds(income);
            if (gained > 0) broadcast(server, phaseBanner(econ.getLevel()));
        }
    }

    /**
     * Queued cat batches. They are held only in memory, so batches still waiting at shutdown are
     * lost.
     */
    private static final List<PendingCats> PENDING_CATS = new ArrayList<>();
    /** Radius searched for a fitting spot around a spawn point. */
    private static final int FIT_SEARCH_RADIUS = 5;
    /** Allowed Y difference between a spawn surface and the spawn centre. */
    private static final int SPAWN_Y_TOLERANCE = 4;

    /**
     * dueTick is in game time for the level of `at`.
     */
    private record PendingCats(GlobalPos at, long dueTick, int count) {}

    /** Schedules emerald cats to spawn at a new node 40 ticks from now. */
    public static void scheduleBirthScouts(ServerLevel level, BlockPos pos) {
        if (!Config.mobInfectionEnabled()) return;
        // Example: a spawn multiplier of 1.0 gives 2 cats, and 0.2 gives round(0.4) = 0.
        int cats = Math.max(0, (int) Math.round(2.0 * Config.emeraldBrainSpawnMult()));
        if (cats > 0) {
            PENDING_CATS.add(new PendingCats(GlobalPos.of(level.dimension(), pos.immutable()),
                    level.getGameTime() + 40L, cats));
        }
    }

    /**
     * Spawns due cat batches, skipping a batch when enough cats are already around.
     */
    private static void processPendingCats(MinecraftServer server) {
        if (PENDING_CATS.isEmpty()) return;
        Iterator<PendingCats> it = PENDING_CATS.iterator();
        while (it.hasNext()) {
            PendingCats pc = it.next();
            ServerLevel level = server.getLevel(pc.at().dimension());
            // An entry is dropped only if its dimension is gone. Entries not yet due stay queued.
            if (level == null) { it.remove(); continue; }
            if (level.getGameTime() < pc.dueTick()) continue;
            // Due entries are removed before the load check, so cats for an unloaded node are
            // lost, not postponed.
            it.remove();
            BlockPos pos = pc.at().pos();
            if (!level.isLoaded(pos)) continue;
            AABB box = new AABB(pos).inflate(INCOME_RADIUS);
            // skip when plenty of cats are already around
            if (level.getEntitiesOfClass(EmeraldCat.class, box, e -> e.isAlive()).size() >= pc.count() * 5) continue;
            for (int i = 0; i < pc.count(); i++) {
                spawnUncappedScout(level, ModEntities.EMERALD_CAT.get(),
                        emeraldSpawnPos(level, pos, ModEntities.EMERALD_CAT.get()));
            }
        }
    }

    /** Spawns a mob tagged as exempt from the spawn cap. */
    private static void spawnUncappedScout(ServerLevel level, EntityType<?> type, BlockPos at) {
        if (at == null) return;
        // Nothing is spawned when the type creates no Mob.
        if (!(type.create(level) instanceof Mob mob)) return;
        mob.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        mob.getPersistentData().putBoolean("tvfb_uncapped", true);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.EVENT, null);
        level.addFreshEntity(mob);
    }

    /** Spawns 2×stage villagers (unless overpopulated), stage guards and, from stage 3, a golem.
     *  From stage 4 they spawn outside the inner wall when a spot is found. */
    private static void reinforceVillage(ServerLevel level, WallPlan innerWall, BlockPos pos, int stage) {
        // Per stage: stage 2 spawns 4 villagers and 2 guards, and stage 3 spawns 6 villagers, 3
        // guards and 1 golem.
        int villagersToSpawn = 2 * stage;
        int guardsToSpawn = stage;
        int golemsToSpawn = stage >= 3 ? 1 : 0;
        // Spawning outside the wall needs stage 4 and an inner wall plan. Otherwise units spawn
        // around the node.
        WallPlan outside = stage >= 4 && innerWall != null ? innerWall : null;
        AABB box = new AABB(pos).inflate(INCOME_RADIUS);
        int villagers = level.getEntitiesOfClass(Villager.class, box, LivingEntity::isAlive).size();
        long beds = level.getPoiManager()
                .getCountInRange(h -> h.is(PoiTypes.HOME), pos, INCOME_RADIUS, PoiManager.Occupancy.ANY);
        // Villagers stop when there are no beds or more than 1.5 villagers per bed. For example,
        // 10 beds allow spawning only while there are at most 15 villagers. Guards and golems
        // spawn regardless.
        boolean overpopulated = beds <= 0L || villagers > VILLAGER_BED_RATIO_CAP * beds;
        if (!overpopulated) {
            for (int i = 0; i < villagersToSpawn; i++) {
                spawnDefender(level, pos, MCACompat.villagerType(level.getRandom()), outside);
            }
        }
        for (int i = 0; i < guardsToSpawn; i++) {
            EntityType<?> guardType = MCACompat.guardType(level.getRandom());
            // A null guard type ends guard spawning for this call.
            if (guardType == null) break;
            // spawnDefender can return null when no spot fits. That null is passed on as is.
            MCACompat.makeGuard(spawnDefender(level, pos, guardType, outside));
        }
        for (int i = 0; i < golemsToSpawn; i++) {
            spawnDefender(level, pos, EntityType.IRON_GOLEM, outside);
        }
    }

    /**
     * This always spawns around the centre, never outside a wall.
     */
    public static Entity spawnUnitNear(ServerLevel level, BlockPos center, EntityType<?> type,
                                       Consumer<Entity> beforeJoin) {
        return spawnDefender(level, center, type, null, beforeJoin);
    }

    private static Entity spawnDefender(ServerLevel level, BlockPos center, EntityType<?> type, WallPlan outsideWall) {
        return spawnDefender(level, center, type, outsideWall, null);
    }

    private static Entity spawnDefender(ServerLevel level, BlockPos center, EntityType<?> type, WallPlan outsideWall,
                                        Consumer<Entity> beforeJoin) {
        BlockPos spot = outsideWall != null ? findSpawnSpotOutsideWall(level, outsideWall, type) : null;
        if (spot == null) spot = findSpawnSpot(level, center, type);
        if (spot == null) return null;
        Entity e = type.create(level);
        if (e == null) return null;
        // The position is set before finalizeSpawn, which reads the local difficulty at the spot.
        e.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (e instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.EVENT, null);
        }
        // This is set after finalizeSpawn, so an adult is always kept whatever age finalizeSpawn
        // chose.
        if (e instanceof Villager v) v.setBaby(false);
        // The hook runs before the entity joins the level.
        if (beforeJoin != null) beforeJoin.accept(e);
        level.addFreshEntity(e);
        return e;
    }

    /** Spawn spot for node scouts: the ground below a raised node, else a spot around it. */
    private static BlockPos emeraldSpawnPos(ServerLevel level, BlockPos node, EntityType<?> type) {
        BlockPos.MutableBlockPos m = node.mutable().move(Direction.DOWN);
        int floor = level.getMinBuildHeight();
        // The scan goes down at most 160 blocks and stops at the first motion-blocking block.
        // ground is the block above it.
        for (int scanned = 0; m.getY() > floor && scanned < 160 && !level.getBlockState(m).blocksMotion(); scanned++) {
            m.move(Direction.DOWN);
        }
        BlockPos ground = m.above();
        // Example: a node at y 70 with solid ground at y 64 gives ground 65, a gap of 5. Scouts
        // then start below the node, not around it.
        if (node.getY() - ground.getY() > 1) {
            return fits(level, ground, type) ? ground : nearestFit(level, ground, type, FIT_SEARCH_RADIUS);
        }
        return findSpawnSpot(level, node, type);
    }

    private static BlockPos findSpawnSpot(ServerLevel level, BlockPos center, EntityType<?> type) {
        // There are twelve random columns within ±4 of the centre, then a ring search as the
        // fallback.
        for (int i = 0; i < 12; i++) {
            BlockPos col = center.offset(level.getRandom().nextInt(9) - 4, 0, level.getRandom().nextInt(9) - 4);
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, col);
            if (Math.abs(surface.getY() - center.getY()) <= SPAWN_Y_TOLERANCE && onRealGround(level, surface)
                    && fits(level, surface, type)) {
                return surface;
            }
        }
        return nearestFit(level, center, type, FIT_SEARCH_RADIUS);
    }

    /** A surface spot 3–5 blocks outward from a random gate, outside the wall plan. */
    private static BlockPos findSpawnSpotOutsideWall(ServerLevel level, WallPlan plan, EntityType<?> type) {
        List<BlockPos> gates = plan.gates();
        if (gates.isEmpty()) return null;
        BlockPos centre = plan.brainNode().pos();
        for (int i = 0; i < 16; i++) {
            BlockPos gate = gates.get(level.getRandom().nextInt(gates.size()));
            double dx = gate.getX() + 0.5 - centre.getX(), dz = gate.getZ() + 0.5 - centre.getZ();
            double len = Math.sqrt(dx * dx + dz * dz);
            // When a gate sits on the node's column, outward defaults to +X.
            double ox = len > 0.01 ? dx / len : 1.0, oz = len > 0.01 ? dz / len : 0.0;
            // Example: a gate at (20, 0) with the node at the origin, with dist 4 and jitter 1,
            // gives target column (24, 1).
            int dist = 3 + level.getRandom().nextInt(3);
            double jitter = level.getRandom().nextInt(5) - 2;
            int tx = (int) Math.floor(gate.getX() + 0.5 + ox * dist - oz * jitter);
            int tz = (int) Math.floor(gate.getZ() + 0.5 + oz * dist + ox * jitter);
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(tx, gate.getY(), tz));
            // Spots inside the wall plan's own cells are rejected.
            if (!plan.contains(surface) && onRealGround(level, surface) && fits(level, surface, type)) return surface;
        }
        return null;
    }

    /**
     * The spawn box for the type must not collide with anything. The feet block's floor is not
     * checked here.
     */
    static boolean fitsFreely(ServerLevel level, BlockPos feet, EntityType<?> type) {
        return level.noCollision(type.getSpawnAABB(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5));
    }

    /**
     * Like fitsFreely, but also needs a sturdy top face on the block below the feet.
     */
    static boolean fits(ServerLevel level, BlockPos feet, EntityType<?> type) {
        BlockPos below = feet.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP) && fitsFreely(level, feet, type);
    }

    /** Nearest loaded spot where the entity fits, searched in square rings out to {@code max}. */
    public static BlockPos nearestFit(ServerLevel level, BlockPos center, EntityType<?> type, int max) {
        // Heights are tried in order: same level, then one and two below, then one above. Rings
        // start at 1, so the centre itself is never tested.
        int[] dys = {0, -1, -2, 1};
        // Ring r has 8r cells. With max 5 that is up to 120 cells, with four heights each.
        for (int r = 1; r <= max; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    for (int dy : dys) {
                        BlockPos p = center.offset(dx, dy, dz);
                        if (level.isLoaded(p) && fits(level, p, type)) return p;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Counts living villagers and guards within INCOME_RADIUS of the position.
     */
    private static int countDefendersNear(ServerLevel level, BlockPos pos) {
        AABB box = new AABB(pos).inflate(INCOME_RADIUS);
        return level.getEntitiesOfClass(LivingEntity.class, box, x -> x.isAlive() && isDefender(x)).size();
    }

    /**
     * Counts entries of data.nodes() within INCOME_RADIUS in the same dimension.
     */
    private static int countNodesNear(BrainNodeData data, GlobalPos brainNode) {
        double r2 = (double) INCOME_RADIUS * INCOME_RADIUS;
        int n = 0;
        for (GlobalPos node : data.nodes()) {
            if (node.dimension().equals(brainNode.dimension()) && node.pos().distSqr(brainNode.pos()) <= r2) n++;
        }
        return n;
    }

    /**
     * Nearest brain node in the same dimension within radius, or null.
     */
    public static GlobalPos nearestNodeTo(ServerLevel level, BlockPos pos, double radius) {
        return nearestBrainNode(BrainNodeData.get(level.getServer()), level, pos, radius);
    }

    /**
     * Searches data.blocks(), the brain nodes, not the node blocks from data.nodes().
     */
    static GlobalPos nearestBrainNode(BrainNodeData data, ServerLevel level, BlockPos pos, double radius) {
        double best = radius * radius;
        GlobalPos nearest = null;
        for (GlobalPos gp : data.blocks()) {
            if (!gp.dimension().equals(level.dimension())) continue;
            double d = gp.pos().distSqr(pos);
            // Ties go to the later node. A node exactly at the radius still counts.
            if (d <= best) {
                best = d;
                nearest = gp;
            }
        }
        return nearest;
    }

    /** Spawns a node's payload at the stage of its nearest brain node (stage 1 without one). */
    public static void triggerNodeSpawn(ServerLevel level, BlockPos nodePos) {
        BrainNodeData data = BrainNodeData.get(level.getServer());
        GlobalPos brain = nearestBrainNode(data, level, nodePos, INCOME_RADIUS);
        // With no brain node in range, the payload uses stage 1.
        int stage = brain != null ? data.econ(brain).getLevel() : 1;
        if (level.getBlockState(nodePos).getBlock() instanceof AbstractNodeBlock node) {
            node.spawnPayload(level, nodePos, stage);
        }
    }

    /**
     * Last spawn period each node block used. forgetNode and stale-block removal clear it.
     */
    private static final Map<GlobalPos, Long> nodeSpawnPeriod = new HashMap<>();
    private static long lastNodePeriod = Long.MIN_VALUE;
    /**
     * Last spawn period in which each brain node was reinforced.
     */
    private static final Map<GlobalPos, Long> lastReinforcePeriod = new HashMap<>();
    /** Loose emeralds within this distance of a node are collected. */
    private static final double COLLECT_RADIUS = 32.0;
    /** Minimum item age before a loose emerald is collected. */
    private static final int COLLECT_MIN_AGE = 20;

    /**
     * This clears only the two period maps. Other per-node state in this class stays.
     */
    static void forgetNode(GlobalPos node) {
        nodeSpawnPeriod.remove(node);
        lastReinforcePeriod.remove(node);
    }

    /** Spawns every loaded node's payload once per period; drops nodes whose block is gone. */
    private static void spawnAllNodes(MinecraftServer server, BrainNodeData data, long period) {
        for (GlobalPos node : new ArrayList<>(data.nodes())) {
            ServerLevel level = server.getLevel(node.dimension());
            if (level == null || !level.isLoaded(node.pos())) continue;
            // A node whose block is no longer an AbstractNodeBlock is removed from the data here.
            if (!(level.getBlockState(node.pos()).getBlock() instanceof AbstractNodeBlock nb)) {
                data.removeNode(node);
                nodeSpawnPeriod.remove(node);
                continue;
            }
            Long last = nodeSpawnPeriod.get(node);
            // A node that has already spawned in this period is skipped.
            if (last != null && last == period) continue;
            nodeSpawnPeriod.put(node, period);
            GlobalPos brain = nearestBrainNode(data, level, node.pos(), INCOME_RADIUS);
            int stage = brain != null ? data.econ(brain).getLevel() : 1;
            nb.spawnPayload(level, node.pos(), stage);
        }
    }

    /** Counts {villagers, guards, golems} around a position, ignoring emeraldgers. */
    public static int[] countDefenderTypes(ServerLevel level, BlockPos pos) {
        AABB box = new AABB(pos).inflate(INCOME_RADIUS);
        int villagers = 0, guards = 0, golems = 0;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, LivingEntity::isAlive)) {
            // Emeraldgers are skipped before any other check, so they are never counted as any
            // type.
            if (e instanceof EmeraldgerEntity) continue;
            // Guards are checked first, so an entity that is both a guard and a villager counts
            // once, as a guard.
            if (Factions.isGuard(e)) { guards++; continue; }
            if (e instanceof Villager) { villagers++; continue; }
            if (e instanceof IronGolem) golems++;
        }
        return new int[]{villagers, guards, golems};
    }

    /** Keeps each node block's charges in step with its stage and drops nodes whose block is gone. */
    private static void syncVisuals(MinecraftServer server, BrainNodeData data) {
        List<GlobalPos> stale = new ArrayList<>();
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            BlockState state = level.getBlockState(gp.pos());
            if (!(state.getBlock() instanceof VillageBrainNodeBlock)) {
                stale.add(gp);
                continue;
            }
            int target = VillageBrainNodeBlock.chargesForLevel(data.econ(gp).getLevel());
            // The block is written only when the charges differ, so unchanged nodes cause no block
            // updates.
            if (state.getValue(VillageBrainNodeBlock.CHARGES) != target) {
                level.setBlock(gp.pos(), state.setValue(VillageBrainNodeBlock.CHARGES, target), Block.UPDATE_ALL);
            }
        }
        // Removal waits until after the loop that reads the block list.
        for (GlobalPos gp : stale) data.removeBlock(gp);
    }

    /**
     * Only villagers and guards earn income. Iron golems do not.
     */
    private static boolean isDefender(Entity e) {
        return e instanceof Villager || GUARD_ID.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()));
    }

    /**
     * Sent to every player as a chat message, not the action bar.
     */
    private static void broadcast(MinecraftServer server, String message) {
        server.getPlayerList().broadcastSystemMessage(Component.literal(message), false);
    }

    public static void broadcastPhaseBanner(MinecraftServer server, int level) {
        broadcast(server, phaseBanner(level));
    }

    /** Banks emeralds lying near a node or on infection blocks within its village. */
    private static void collectLooseEmeralds(MinecraftServer server, BrainNodeData data) {
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            Vec3 center = Vec3.atCenterOf(gp.pos());
            double near2 = COLLECT_RADIUS * COLLECT_RADIUS;
            AABB box = new AABB(gp.pos()).inflate(INCOME_RADIUS);
            List<ItemEntity> loose = level.getEntitiesOfClass(ItemEntity.class, box,
                    e -> e.isAlive() && e.getAge() >= COLLECT_MIN_AGE && e.getItem().is(Items.EMERALD));
            if (loose.isEmpty()) continue;
            int collected = 0;
            for (ItemEntity ie : loose) {
                boolean nearNode = ie.distanceToSqr(center) <= near2;
                // Anywhere in the box, an item resting on an infection block is collected.
                boolean onInfection = ie.onGround() && BlockMatcher.isInfection(ie.getBlockStateOn());
                if (!nearNode && !onInfection) continue;
                collected += ie.getItem().getCount();
                ie.discard();
            }
            if (collected > 0) {
                data.econ(gp).addEmeralds(collected);
                level.playSound(null, gp.pos(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 0.5F, 1.6F);
            }
        }
    }

    /**
     * The text begins with a colour code that shows it in dark purple.
     */
    public static String phaseBanner(int level) {
        return switch (level) {
            case 1 -> "\u00a75SETTLEMENT PHASE";
            case 2 -> "\u00a75FERTILIZATION PHASE";
            case 3 -> "\u00a75EXPANSION PHASE";
            // Stage 4 and any other value, including 0 or negative ones, show the culmination
            // banner.
            default -> "\u00a75CULMINATION PHASE";
        };
    }
}
