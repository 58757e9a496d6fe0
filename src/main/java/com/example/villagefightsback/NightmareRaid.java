package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.goal.EmeraldDigGoal;
import com.example.villagefightsback.goal.NightmareHuntGoal;
import com.example.villagefightsback.infection.MinerRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Nightmare raid: after sunset, once per day per Brain Node, a squad of guards
 * and iron golems is spawned near the nearest player marked as an enemy of the
 * village and sent to hunt them. The hunted player gets the Nightmare Scent,
 * glows dark red and hears thunder. The raiders keep chasing until the target
 * dies, leaves or turns spectator. A raider that kills a scented player in the
 * Overworld leaves a bell where they fell.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class NightmareRaid {

    /** How long the Nightmare Scent (and its glow) lasts. */
    public static final int SCENT_TICKS = 12000;
    /** Day time from which the sunset raid may fire. */
    private static final long SUNSET_TIME = 12_000L;
    /** Raid size by the node's economy level. */
    private static final int[] RAID_SIZE_BY_STAGE = {4, 4, 8, 16, 32};

    public static final String NBT_HUNTING = "vgun_nightmare_hunting";
    public static final String TAG_RAIDER = "raider";
    private static final String NBT_HUNTED = "vgun_nightmare_hunted";

    /** node -> the day its last sunset raid was spawned. */
    private static final Map<GlobalPos, Long> LAST_RAID = new HashMap<>();

    /** The raiders currently hunting. */
    private static final Set<UUID> HUNTERS = new HashSet<>();
    /** How far from the target the raid musters. */
    private static final int RAID_DISTANCE = 20;

    private static final String SCENT_TEAM = "tvfb_nightmare_scent";

    private NightmareRaid() {}

    // ---------- queries ----------

    /** The player a hunter's on, or null. */
    public static ServerPlayer huntedBy(Entity e) {
        if (!isHunting(e) || !(e.level() instanceof ServerLevel level)) return null;
        String id = e.getPersistentData().getString(NBT_HUNTED);
        if (id.isEmpty()) return null;
        return level.getServer().getPlayerList().getPlayer(UUID.fromString(id));
    }

    public static boolean isHunting(Entity e) {
        return e.getPersistentData().getBoolean(NBT_HUNTING);
    }

    // ---------- the sunset raid ----------

    /**
     * After sunset, sends this node's raid at the nearest marked player,
     * at most once per day.
     */
    public static void trySunsetRaid(ServerLevel level, BrainNodeData data, GlobalPos node, long day) {
        // Day time keeps counting across days, so it is folded into 0..23999 first. For example,
        // 36500 becomes 12500, which is past sunset.
        if (Mth.positiveModulo(level.getDayTime(), 24_000L) < SUNSET_TIME) return;
        // One raid per node per day; a missing entry means "never".
        if (LAST_RAID.getOrDefault(node, Long.MIN_VALUE) == day) return;

        // The nearest player marked as an enemy of the village.
        ServerPlayer target = nearestHuntedTo(level, node.pos());
        if (target == null) return;

        // The day is spent before anything spawns. A raid that finds no muster point or spawns
        // nobody still uses up this node's raid until the next day. The map lives only in this
        // class's memory.
        LAST_RAID.put(node, day);
        // The level is clamped to the table's range. A level of 7 uses stage 4 (32 units), and a
        // negative level uses stage 0.
        int stage = Math.max(0, Math.min(RAID_SIZE_BY_STAGE.length - 1, data.econ(node).getLevel()));
        int size = RAID_SIZE_BY_STAGE[stage];

        List<PathfinderMob> roster = raiseRaid(level, target, size, stage);
        // If nobody spawned, the target is left unmarked. No scent, glow or warning is given
        // without a squad behind it.
        if (roster.isEmpty()) return;

        mark(target);
        for (PathfinderMob m : roster) send(m, target);
        TheVillageFightsBack.LOGGER.info(
                "[The Village Fights Back] Nightmare raid: {} units from the node at {} hunting {} (stage {}).",
                roster.size(), node.pos(), target.getGameProfile().getName(), stage);
    }

    /** The living player nearest to this node whose Enemy of the Village mark is at amplifier 1 or more. */
    private static ServerPlayer nearestHuntedTo(ServerLevel level, BlockPos node) {
        ServerPlayer best = null;
        double bestD = Double.MAX_VALUE;
        for (ServerPlayer p : level.players()) {
            if (p.isSpectator() || !p.isAlive()) continue;
            // Only players marked at amplifier 1 or higher are hunted.
            MobEffectInstance mark = p.getEffect(ModEffects.ENEMY_OF_THE_VILLAGE);
            if (mark == null || mark.getAmplifier() < 1) continue;
            // Squared distance is enough for ordering. Only players in this level are considered.
            double d = p.blockPosition().distSqr(node);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    // ---------- the forced raid spawn ----------

    /** Spawn the squad around a muster point near the target. */
    private static List<PathfinderMob> raiseRaid(ServerLevel level, ServerPlayer target, int size, int stage) {
        BlockPos anchor = musterPoint(level, target.blockPosition());
        // With no usable ground after 16 tries, there is no raid.
        if (anchor == null) return List.of();

        List<PathfinderMob> out = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            EntityType<?> type = unitFor(level, stage, i);
            if (type == null) continue;
            // each unit is made a guard as it spawns
            Entity e = BrainNodeEvents.spawnUnitNear(level, anchor, type,
                    m -> MCACompat.makeGuard(m));
            // Only PathfinderMobs join the roster, so it can come out smaller than the requested
            // size.
            if (e instanceof PathfinderMob m) out.add(m);
        }
        return out;
    }

    /** Every fourth unit is an iron golem; the rest are guards, falling back to iron golems. */
    private static EntityType<?> unitFor(ServerLevel level, int stage, int index) {
        // Indices 1, 5, 9… become golems. A squad of 8 gets two golems and a squad of 32 gets
        // eight.
        if (index % 4 == 1) return EntityType.IRON_GOLEM;
        EntityType<?> guard = MCACompat.guardType(level.getRandom());
        return guard != null ? guard : EntityType.IRON_GOLEM;
    }

    /** A dry, solid ground spot RAID_DISTANCE blocks from the target, or null after 16 tries. */
    private static BlockPos musterPoint(ServerLevel level, BlockPos around) {
        for (int i = 0; i < 16; i++) {
            double a = level.random.nextDouble() * Math.PI * 2.0;
            // This is a point on a circle of radius 20 around the target. For example, angle 0
            // lands 20 blocks east, on the same z.
            int x = around.getX() + (int) Math.round(Math.cos(a) * RAID_DISTANCE);
            int z = around.getZ() + (int) Math.round(Math.sin(a) * RAID_DISTANCE);
            // Only x and z are used; the height comes from the heightmap, which gives the first
            // free block above the top non-leaf obstacle.
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            // Accepted only with no fluid at the feet or below, a sturdy floor, and two clear
            // blocks to stand in.
            if (level.getFluidState(surface).isEmpty()
                    && level.getFluidState(surface.below()).isEmpty()
                    && level.getBlockState(surface.below()).isFaceSturdy(level, surface.below(), Direction.UP)
                    && !level.getBlockState(surface).blocksMotion()
                    && !level.getBlockState(surface.above()).blocksMotion()) {
                return surface;
            }
        }
        return null;
    }

    // ---------- the scent ----------

    /** A dark-red scoreboard team so the scented player glows dark red. */
    private static void joinScentTeam(ServerPlayer p) {
        Scoreboard sb = p.serverLevel().getScoreboard();
        PlayerTeam team = sb.getPlayerTeam(SCENT_TEAM);
        if (team == null) {
            team = sb.addPlayerTeam(SCENT_TEAM);
            team.setColor(ChatFormatting.DARK_RED);
            team.setDisplayName(Component.literal("Hunted"));
        }
        // A player belongs to at most one team, so joining takes them off any team they were on.
        // The team colour tints their glow.
        sb.addPlayerToTeam(p.getScoreboardName(), team);
    }

    private static void leaveScentTeam(ServerPlayer p) {
        Scoreboard sb = p.serverLevel().getScoreboard();
        PlayerTeam team = sb.getPlayerTeam(SCENT_TEAM);
        // The membership check is needed because removing a name that isn't on the team throws.
        if (team != null && team.getPlayers().contains(p.getScoreboardName())) {
            sb.removePlayerFromTeam(p.getScoreboardName(), team);
        }
    }

    /** Apply the Scent and its tells: glow, team colour, thunder and a warning. */
    private static void mark(ServerPlayer p) {
        // no particles, icon shown
        p.addEffect(new MobEffectInstance(ModEffects.NIGHTMARE_SCENT, SCENT_TICKS, 0, false, false, true));
        // The glow lasts exactly as long as the scent, so both lapse together.
        p.addEffect(new MobEffectInstance(MobEffects.GLOWING, SCENT_TICKS, 0, false, false, true));
        joinScentTeam(p);
        // Only this player hears the thunder.
        p.playNotifySound(SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 1.0F, 1.0F);
        p.sendSystemMessage(Component.literal("Prepare...")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
    }

    /** Point one unit at the hunted player and give it the hunt and dig goals. */
    private static void send(PathfinderMob raider, ServerPlayer target) {
        // These flags live in persistent data, so they survive the raider being saved and
        // reloaded.
        raider.getPersistentData().putBoolean(NBT_HUNTING, true);
        raider.getPersistentData().putString(NBT_HUNTED, target.getStringUUID());
        // the tag lets the raider be tracked again when it rejoins a level
        raider.addTag(TAG_RAIDER);
        // This set is in memory only. The tag is what lets onEntityJoin rebuild it.
        HUNTERS.add(raider.getUUID());
        if (raider instanceof Villager v && MinerRole.isMiner(v)) MinerRole.demote(v);

        raider.setTarget(target);
        markAggro(raider, target);
        // The duplicate check keeps a second goal from being stacked when the same mob is sent
        // again.
        if (raider.goalSelector.getAvailableGoals().stream()
                .noneMatch(g -> g.getGoal() instanceof NightmareHuntGoal)) {
            // The hunt goal at 3 outranks the dig goal at 5; a lower number means a higher
            // priority.
            raider.goalSelector.addGoal(3, new NightmareHuntGoal(raider));
        }
        // Builders don't get the dig goal; everyone else does.
        boolean builder = raider instanceof Villager v && BuilderRole.isBuilder(v);
        if (!builder && raider.goalSelector.getAvailableGoals().stream()
                .noneMatch(g -> g.getGoal() instanceof EmeraldDigGoal)) {
            raider.goalSelector.addGoal(5, new EmeraldDigGoal(raider, true));
        }
        // Marked persistent so the raider isn't despawned while far from players.
        raider.setPersistenceRequired();
    }

    // ---------- the hunt tick (every 40 ticks) ----------

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // This runs once every 40 ticks (two seconds).
        if (server.getTickCount() % 40 != 0) return;

        // keep unscented players off the Nightmare team
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            // The team is cleared once the scent has gone. A dark-red glow colour can therefore
            // outlast the scent by up to 40 ticks.
            if (!p.hasEffect(ModEffects.NIGHTMARE_SCENT)) leaveScentTeam(p);
        }

        if (HUNTERS.isEmpty()) return;
        // The loop iterates a copy because entries are removed inside it.
        for (UUID id : new ArrayList<>(HUNTERS)) {
            PathfinderMob m = findRaider(server, id);
            // A raider that is not loaded, or no longer hunting, is dropped. It is re-added when
            // it loads again with its tag.
            if (m == null) {
                HUNTERS.remove(id);
                continue;
            }
            // The target died / logged out / turned spectator: stand down.
            String hunted = m.getPersistentData().getString(NBT_HUNTED);
            ServerPlayer p = hunted.isEmpty() ? null : server.getPlayerList().getPlayer(UUID.fromString(hunted));
            // A target in another dimension still counts as being hunted.
            if (p == null || !p.isAlive() || p.isSpectator()) {
                stopHunting(m);
                continue;
            }
            // The target is re-asserted in case the mob's own AI switched it.
            if (m.getTarget() != p) m.setTarget(p);
            markAggro(m, p);
        }
    }

    private static PathfinderMob findRaider(MinecraftServer server, UUID id) {
        for (ServerLevel level : server.getAllLevels()) {
            // Only entities in loaded chunks are found here.
            if (level.getEntity(id) instanceof PathfinderMob m && isHunting(m)) return m;
        }
        return null;
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        Entity e = event.getEntity();
        if (!(e instanceof PathfinderMob) || !e.getTags().contains(TAG_RAIDER)) return;
        // Both the tag and the hunting flag are required. stopHunting clears both, so a stood-down
        // mob isn't re-added.
        if (isHunting(e)) HUNTERS.add(e.getUUID());
    }

    /** Aim a hunter at its victim for the next 200 ticks; re-set every 40 ticks. */
    private static void markAggro(PathfinderMob raider, ServerPlayer target) {
        CompoundTag data = raider.getPersistentData();
        data.putUUID("vgun_aggro_uuid", target.getUUID());
        // The aggro window is 200 ticks and is renewed every 40. It only runs out about ten
        // seconds after the tick stops renewing it.
        data.putLong("vgun_aggro_until", raider.level().getGameTime() + 200L);
    }

    /** Called when a hunter's job is done: forget the hunt and stop chasing. */
    private static void stopHunting(PathfinderMob m) {
        HUNTERS.remove(m.getUUID());
        // The tag goes too, so a later reload doesn't re-enlist the mob.
        m.removeTag(TAG_RAIDER);
        m.getPersistentData().remove("vgun_aggro_uuid");
        m.getPersistentData().remove("vgun_aggro_until");
        m.getPersistentData().remove(NBT_HUNTING);
        m.getPersistentData().remove(NBT_HUNTED);
        m.setTarget(null);
    }

    // ---------- a bell where a hunted player falls ----------

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHuntedDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        if (!p.hasEffect(ModEffects.NIGHTMARE_SCENT)) return;                  // only scented players
        // The source entity is the one responsible, so a hunter's projectile kill counts.
        if (!(event.getSource().getEntity() instanceof LivingEntity killer)
                || !isHunting(killer)) return;                                 // only a hunter's kill counts
        if (!(p.level() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;

        // plant a bell where they died
        BlockPos at = p.blockPosition();
        // If the death spot is occupied, one block higher is tried before giving up.
        if (!level.getBlockState(at).canBeReplaced()) at = at.above();
        if (!level.getBlockState(at).canBeReplaced()) return;
        BlockPos below = at.below();
        // The bell needs a sturdy block beneath it.
        if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) return;
        // Flag 3 notifies neighbours and sends the change to clients.
        level.setBlock(at, Blocks.BELL.defaultBlockState(), 3);
        TheVillageFightsBack.LOGGER.info(
                "[The Village Fights Back] Nightmare: a raider killed {} at {}; the village planted a bell there.",
                p.getGameProfile().getName(), at);
    }
}
