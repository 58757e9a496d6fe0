package com.example.villagefightsback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player village reputation, stored once for the whole world (on the overworld).
 * <p>
 * Effects are DERIVED from the balance:
 * <ul>
 *   <li>{@code >= HERO_STEP} reputation -> Hero of the Village at level {@code min(MAX_HERO, rep / HERO_STEP)};</li>
 *   <li>{@code <= ENEMY_AT} reputation -> {@link ModEffects#ENEMY_OF_THE_VILLAGE} (amplifier 1 at or below
 *   {@link #NIGHTMARE_AT}), and crossing it downwards notifies {@link VillageEvents#onBecameEnemy}.</li>
 * </ul>
 * The effects are held on the player for {@link #STATUS_TICKS} and re-granted by {@link #refresh} when
 * missing, on a different amplifier, or close to running out. The difficulty selects the rules via
 * {@link #startFor}, {@link #maxFor}, {@link #minFor}.
 */
public class ReputationData extends SavedData {

    private static final String NAME = "thevillagefightsback_reputation";

    /** Reputation points needed per level of Hero of the Village. */
    public static final int HERO_STEP = 100;
    /** Hero of the Village caps here. */
    public static final int MAX_HERO = 5;
    /** At or below this a player carries Enemy of the Village. */
    public static final int ENEMY_AT = -100;
    /** At or below this Enemy of the Village is applied at amplifier 1. */
    public static final int NIGHTMARE_AT = -500;
    /** How long a derived reputation effect lives on the player, in ticks (30 seconds). */
    private static final int STATUS_TICKS = 600;
    /** The server keeps only this many recent reputation events. */
    private static final int LOG_SIZE = 10;

    /** The reputation a fresh (never-seen) player starts with, per difficulty. */
    private static int startFor(Difficulty d) {
        // NIGHTMARE starts far below NIGHTMARE_AT, and there is no floor, so a fresh player there
        // carries Enemy of the Village at amplifier 1 at once.
        return switch (d) {
            case PEACEFUL  -> 200;       // Hero at once (level 2)
            case NEUTRAL   -> 0;
            case HOSTILE   -> -300;      // Enemy of the village
            case NIGHTMARE -> -1_000_000;
        };
    }

    /**
     * The highest reputation a player can hold. HOSTILE is capped at the enemy line and NIGHTMARE at
     * {@link #NIGHTMARE_AT}; the other difficulties have no ceiling.
     */
    private static int maxFor(Difficulty d) {
        return switch (d) {
            case PEACEFUL  -> Integer.MAX_VALUE;
            case NEUTRAL   -> Integer.MAX_VALUE;
            case HOSTILE   -> ENEMY_AT;
            case NIGHTMARE -> NIGHTMARE_AT;
        };
    }

    /**
     * The lowest reputation a player can fall to. PEACEFUL floors at zero; every other difficulty has
     * no floor.
     */
    private static int minFor(Difficulty d) {
        // Integer.MIN_VALUE means no floor. Only PEACEFUL keeps a player out of Enemy of the
        // Village by this floor alone.
        return d == Difficulty.PEACEFUL ? 0 : Integer.MIN_VALUE;
    }

    /** UUID -> reputation. */
    private final Map<UUID, Integer> rep = new HashMap<>();

    /** Rolling reputation log (server-side), newest last, capped at {@link #LOG_SIZE}. */
    private final ArrayDeque<String> log = new ArrayDeque<>();

    /**
     * Set while {@link #hold} grants a derived effect, so effect listeners can tell our own
     * {@code addEffect} calls apart from others.
     */
    private static boolean deriving = false;

    public static ReputationData get(MinecraftServer server) {
        // Stored on the overworld so it's one world-wide table (not per-dimension).
        ServerLevel overworld = server.overworld();
        // On a world with no saved table, this starts an empty one, so every player reads as the
        // start value for the current standing.
        return overworld.getDataStorage().computeIfAbsent(new SavedData.Factory<>(
                ReputationData::new, (tag, registries) -> load(tag, registries)),
                NAME);
    }

    public int get(UUID player) {
        Difficulty d = standing();
        // The stored value is clamped on read, not on write. After a change of difficulty or
        // hostility, a stored 300 reads as -100 under HOSTILE while 300 stays in the map.
        return clamp(d, rep.getOrDefault(player, startFor(d)));
    }

    /** The hero level (0..{@link #MAX_HERO}) earned at this reputation. */
    public static int heroLevel(int reputation) {
        if (reputation < HERO_STEP) return 0;
        return Math.min(MAX_HERO, reputation / HERO_STEP);
    }

    /** The recent reputation log, oldest first. */
    public List<String> logLines() {
        return new ArrayList<>(log);
    }

    // ---------------------------------------------------------------------
    // Reputation changes (add, decay, death).
    // ---------------------------------------------------------------------

    /**
     * Adds {@code delta} to a player's reputation (clamped by the difficulty), records it in the log and
     * lets {@link #applyStatus} react.
     */
    public void add(ServerPlayer player, int delta, String cause) {
        if (delta == 0) return;
        Difficulty d = standing();
        UUID id = player.getUUID();
        int before = get(id);
        // The delta goes onto the stored value, not the clamped view. The result is then compared
        // with the clamped view: under HOSTILE, stored 300 plus -10 clamps to -100, which equals
        // before, so nothing is written.
        int after = clamp(d, rep.getOrDefault(id, startFor(d)) + delta);
        if (after == before) return; // already at the ceiling/floor; nothing to record or react to
        rep.put(id, after);
        setDirty();
        record(player, delta, cause, after);
        applyStatus(player, before, after);
    }

    /**
     * Every online player's stored reputation shrinks by 10% toward 0 (then clamped by the difficulty).
     */
    public void decayAll(MinecraftServer server, long day) {
        Difficulty d = standing();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            UUID id = p.getUUID();
            int before = get(id);
            int stored = rep.getOrDefault(id, startFor(d)); // decay their actual standing, not the clamped view
            // The int cast truncates toward zero: 95 becomes 85, -95 becomes -85, and 1 or -1
            // becomes 0. A non-zero balance therefore always moves toward 0 unless the clamp holds
            // it.
            int after = clamp(d, (int) (stored * 0.9));
            // This is compared with the stored value. Under HOSTILE a stored -100 decays to -90,
            // clamps back to -100 and is skipped. A stored 0 is skipped too.
            if (after == stored) continue;
            rep.put(id, after);
            setDirty();
            logLine("Day " + day + ": " + name(p) + " sunset decay -> " + after);
            applyStatus(p, before, get(id));
        }
    }

    /**
     * On death, a player with negative reputation resets to 0. HOSTILE and NIGHTMARE standings keep their
     * reputation.
     */
    public void onDeath(ServerPlayer player) {
        Difficulty d = standing();
        if (d == Difficulty.HOSTILE || d == Difficulty.NIGHTMARE) return;
        UUID id = player.getUUID();
        // The raw stored value is tested. A player never stored falls back to the start value,
        // which is 200 or 0 here, so they are left alone.
        if (rep.getOrDefault(id, startFor(d)) >= 0) return;
        int before = get(id);
        rep.put(id, 0);
        setDirty();
        logLine(name(player) + " died: debt cleared -> 0");
        applyStatus(player, before, 0);
    }

    // ---------------------------------------------------------------------
    // Standing, clamping, and derived effects.
    // ---------------------------------------------------------------------

    /**
     * The difficulty whose rules apply. Unless the world is on NIGHTMARE, a hostile player
     * ({@link Config#playerIsHostile()}) is treated as HOSTILE.
     */
    private static Difficulty standing() {
        Difficulty d = Difficulty.current();
        // NIGHTMARE wins over player hostility. Otherwise a hostile player would get HOSTILE's
        // milder start and ceiling.
        if (d == Difficulty.NIGHTMARE || !Config.playerIsHostile()) return d;
        return Difficulty.HOSTILE;
    }

    private static int clamp(Difficulty d, int value) {
        return Math.max(minFor(d), Math.min(maxFor(d), value));
    }

    /**
     * Re-derives a player's effects from {@code after} and reacts to thresholds crossed between
     * {@code before} and {@code after}.
     */
    public void applyStatus(ServerPlayer player, int before, int after) {
        // Effects are re-derived before the threshold reactions below run.
        refresh(player, after);

        // Crossing a hero level UP -> celebration.
        int wasHero = heroLevel(before);
        int nowHero = heroLevel(after);
        if (nowHero > wasHero) celebrate(player, nowHero);

        // Crossing ENEMY_AT DOWN -> the village turns on the player.
        if (before > ENEMY_AT && after <= ENEMY_AT && player.level() instanceof ServerLevel sl) {
            VillageEvents.onBecameEnemy(sl, player);
        }
    }

    /**
     * Grants or removes each effect derived from the given reputation.
     */
    public void refresh(ServerPlayer player, int reputation) {
        int hero = heroLevel(reputation);
        // The amplifier is one less than the level: Hero 2 is held at amplifier 1.
        if (hero > 0) hold(player, MobEffects.HERO_OF_THE_VILLAGE, hero - 1);
        else if (player.hasEffect(MobEffects.HERO_OF_THE_VILLAGE))
            player.removeEffect(MobEffects.HERO_OF_THE_VILLAGE);

        // Enemy of the village: present iff at or below ENEMY_AT, amplifier 1 at or below NIGHTMARE_AT.
        boolean enemy = reputation <= ENEMY_AT;
        if (enemy) hold(player, ModEffects.ENEMY_OF_THE_VILLAGE,
                reputation <= NIGHTMARE_AT ? 1 : 0);
        else if (player.hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE))
            player.removeEffect(ModEffects.ENEMY_OF_THE_VILLAGE);
    }

    /**
     * (Re)grants a derived effect only when it is missing, has the wrong amplifier, or is close to
     * expiring — so refresh isn't calling {@code addEffect} every time.
     */
    private static void hold(ServerPlayer player,
                             Holder<MobEffect> effect,
                             int amplifier) {
        MobEffectInstance held = player.getEffect(effect);
        // With STATUS_TICKS at 600, the effect is re-granted once 300 or fewer ticks remain. If
        // refresh is not reached again within the remaining time, the effect runs out.
        if (held != null && held.getAmplifier() == amplifier
                && held.getDuration() > STATUS_TICKS / 2) return;
        MobEffectInstance inst = new MobEffectInstance(effect, STATUS_TICKS, amplifier,
                false, false, true); // not ambient, no particles, icon shown
        // This flag is static and shared by every player. The finally block clears it even if
        // addEffect throws, so it cannot stay set.
        deriving = true;
        try {
            player.addEffect(inst);
        } finally {
            deriving = false;
        }
    }

    /** Whether a derived effect is being (re)granted right now — see {@link #deriving}. */
    public static boolean isDeriving() {
        return deriving;
    }

    /**
     * The hero-level-up celebration: a tier-scaled firework salvo plus the gold announcement.
     */
    private static void celebrate(ServerPlayer player, int heroLevel) {
        if (!(player.level() instanceof ServerLevel level)) return;
        BrainNodeEvents.launchCelebration(
                level, player.position().add(0, 1, 0), 2 + heroLevel / 2);
        player.sendSystemMessage(Component.literal(
                "The village names you Hero of the Village " + roman(heroLevel) + ".")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
    }

    private static String roman(int n) {
        // The default gives "V" to level 5 and any other value. heroLevel never returns more than
        // 5.
        return switch (n) { case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; default -> "V"; };
    }

    /** Appends a reputation event to the (capped) log. */
    private void record(ServerPlayer player, int delta, String cause, int total) {
        // Game time starts at day 0. The day index follows overworld day time, so time commands
        // shift it.
        long day = player.serverLevel().getServer().overworld().getDayTime() / 24_000L;
        String c = cause.length() > 22 ? cause.substring(0, 22) : cause;
        // Only positive deltas get an explicit "+"; negative numbers already print their "-".
        logLine("Day " + day + ": " + name(player) + " " + c + " " + (delta > 0 ? "+" : "") + delta + " (" + total + ")");
    }

    private void logLine(String line) {
        // The log is not written by save, so it is empty after every load.
        log.addLast(line);
        while (log.size() > LOG_SIZE) log.removeFirst();
    }

    private static String name(ServerPlayer player) {
        String n = player.getGameProfile().getName();
        return n.length() > 12 ? n.substring(0, 12) : n;
    }

    public static ReputationData load(CompoundTag tag, HolderLookup.Provider registries) {
        ReputationData d = new ReputationData();
        ListTag list = tag.getList("players", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            // Values load unclamped, keeping the raw balance for get to clamp against the current
            // standing.
            d.rep.put(c.getUUID("player"), c.getInt("rep"));
        }
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Integer> e : rep.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putUUID("player", e.getKey());
            c.putInt("rep", e.getValue());
            list.add(c);
        }
        tag.put("players", list);
        return tag;
    }
}
