package com.example.villagefightsback;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists this world's mode choice so the picker prompt appears only on the first world creation
 * and never again for this save.
 *
 * <p>The three infection toggles are read from {@link Config} at runtime, so the choice is written
 * straight into those config values via {@link #pushToConfig()}.
 *
 * <p>Living on the overworld's SavedData guarantees one instance per save, and defaulting
 * {@code pending} to {@code false} keeps pre-existing saves from being prompted.
 */
public class WorldModeData extends SavedData {

    /** The flat-file name used by both {@link #get} and {@link #getExisting}. */
    private static final String NAME = "thevillagefightsback_world_mode";

    /**
     * Set together with setupPending by markPending. Cleared by choose, by a config-command toggle
     * and by clear.
     */
    private boolean pending;
    /** True from world creation until the world-setup screens have produced an answer. */
    private boolean setupPending;
    private boolean chosen;
    private boolean blockInfection;
    private boolean mobInfection;
    private boolean emeraldInfestation;
    /** The chosen {@link Difficulty} id, or {@code -1} when none has been picked this save. */
    private int difficulty = -1;

    /**
     * A missing save goes through the no-arg constructor, so every flag starts false and
     * difficulty starts at -1.
     */
    private static SavedData.Factory<WorldModeData> factory() {
        return new SavedData.Factory<>(WorldModeData::new, WorldModeData::load);
    }

    /** The overworld's instance, created empty (not pending) if it does not exist yet. */
    public static WorldModeData get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        return overworld.getDataStorage().computeIfAbsent(factory(), NAME);
    }

    /**
     * The overworld's instance without creating it, or {@code null} when no save data exists yet.
     */
    public static WorldModeData getExisting(MinecraftServer server) {
        // Returns null before the overworld exists, for example when called early in startup.
        if (server.overworld() == null) return null;
        return server.overworld().getDataStorage().get(factory(), NAME);
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isChosen() {
        return chosen;
    }

    /**
     * Server tick at which the setup hold first engaged this session, or {@code -1} until then.
     * Not saved.
     */
    private transient long firstPendingTick = -1L;

    /**
     * 20 * 60 * 2 = 2400 ticks.
     */
    private static final long SETUP_GRACE_TICKS = 20L * 60L * 2L; // 2 minutes

    /** Mark a fresh world as awaiting a first choice; a no-op if one is already pending or made. */
    public void markPending() {
        // Both flags gate on chosen: a save that already has a mode must not re-arm setupPending.
        if (!pending && !chosen) {
            pending = true;
            setupPending = true;
            setDirty();
        }
    }

    /** Whether the world-setup screens (difficulty + game mode) still await an answer. */
    public boolean isSetupPending() {
        return setupPending;
    }

    /**
     * Whether the mod should still hold for the setup screens.
     *
     * <p>As a fail-safe the hold expires {@link #SETUP_GRACE_TICKS} after it first engages, so a world
     * whose player never answers eventually starts on the config defaults instead of waiting forever.
     */
    public boolean holdForSetup(MinecraftServer server) {
        if (!setupPending) return false;
        // Uses server ticks since this start, not world game time, which matches firstPendingTick
        // being reset each session.
        long gameTime = server.getTickCount();
        if (firstPendingTick < 0L) firstPendingTick = gameTime;
        if (gameTime - firstPendingTick < SETUP_GRACE_TICKS) return true;
        // Clearing and saving the flag makes the timeout permanent for this save, so later
        // restarts no longer hold.
        setupPending = false;
        setDirty();
        TheVillageFightsBack.LOGGER.warn(
            "[The Village Fights Back] the world-creation screens were never answered ({}s). Starting on"
                + " the config defaults so the mod is not held back; use /thevillagefightsback config to"
                + " change them.",
            SETUP_GRACE_TICKS / 20L);
        return false;
    }

    /** Record the difficulty the screen produced; applied to {@link Config#DIFFICULTY}. */
    public void chooseDifficulty(Difficulty choice) {
        this.difficulty = choice.id();
        // Leaves pending and chosen alone. The mode choice is recorded separately through choose.
        this.setupPending = false;
        setDirty();
        // Also pushes the infection toggles if a mode was already chosen.
        pushToConfig();
    }

    /** The chosen difficulty, or {@code null} if none was picked this save. */
    public Difficulty chosenDifficulty() {
        return difficulty < 0 ? null : Difficulty.byId(difficulty);
    }

    /** Store the chosen combination and push it into the live config. */
    public void choose(WorldMode mode) {
        this.blockInfection = mode.blockInfection();
        this.mobInfection = mode.mobInfection();
        this.emeraldInfestation = mode.emeraldInfestation();
        this.chosen = true;
        // Does not touch setupPending. That flag is cleared by chooseDifficulty or by the grace
        // timeout.
        this.pending = false;
        setDirty();
        pushToConfig();
    }

    /**
     * Account for a mode change made with the config command, keeping this save coherent:
     *
     * <ul>
     *   <li>It records the toggle as the player's choice for this save.</li>
     *   <li>If the world has not been settled yet, it settles it. Any modes it does <em>not</em>
     *       touch take the config value, so one toggle changes exactly one thing. The persisted
     *       difficulty is left alone.</li>
     * </ul>
     *
     * Called for every set, but only acts for the three mode toggles.
     */
    public static void onConfigCommandSet(MinecraftServer server, String key, Object newValue) {
        // Values that are not Boolean are ignored, as are keys other than the three toggles.
        if (server == null || !(newValue instanceof Boolean value)) return;
        boolean isModeToggle = switch (key) {
            case "enable_block_infection", "enable_mob_infection", "enable_emerald_infestation" -> true;
            default -> false;
        };
        if (!isModeToggle) return;

        WorldModeData data = get(server);

        // 1) Record the choice for this save.
        switch (key) {
            case "enable_block_infection" -> data.blockInfection = value;
            case "enable_mob_infection" -> data.mobInfection = value;
            // Here default can only be enable_emerald_infestation, because the guard above has
            // already filtered the key.
            default -> data.emeraldInfestation = value;
        }

        // 2) If no mode was chosen yet, take the live config for the other toggles and settle the save.
        if (!data.chosen) {
            // Config is read before noteInfectionFlag runs below, so the other two toggles take
            // the values that were live before this set.
            if (!"enable_block_infection".equals(key)) data.blockInfection = Config.ENABLE_BLOCK_INFECTION.get();
            if (!"enable_mob_infection".equals(key)) data.mobInfection = Config.ENABLE_MOB_INFECTION.get();
            if (!"enable_emerald_infestation".equals(key)) data.emeraldInfestation = Config.ENABLE_EMERALD_INFESTATION.get();
            data.chosen = true;
            data.pending = false;
        }

        data.setDirty();
        // Runs whether or not the save was already settled.
        Config.noteInfectionFlag(key, value);
    }

    /**
     * Drop the recorded choice (and any pending prompt) so only the config file drives the infection
     * modes.
     */
    public static void clear(MinecraftServer server) {
        if (server == null) return;
        WorldModeData data = get(server);
        // setupPending, the stored toggles and the difficulty are kept. Afterwards pushToConfig
        // skips the infection flags but still pushes the difficulty.
        data.chosen = false;
        data.pending = false;
        data.setDirty();
    }

    /** Copy the remembered infection modes (chosen saves only) and difficulty into the live config. */
    public void pushToConfig() {
        // Unchosen saves leave the config file's infection values untouched.
        if (chosen) Config.applyInfectionFlags(blockInfection, mobInfection, emeraldInfestation);
        if (difficulty >= 0) Config.DIFFICULTY.set(difficulty);
    }

    /** The mode matching this save's toggles, or {@code null} if undecided/custom. */
    public WorldMode currentMode() {
        return chosen ? WorldMode.matching(blockInfection, mobInfection, emeraldInfestation) : null;
    }

    public static WorldModeData load(CompoundTag tag, HolderLookup.Provider registries) {
        WorldModeData data = new WorldModeData();
        // Missing boolean keys read as false, so a save without these tags is neither pending nor
        // chosen.
        data.pending = tag.getBoolean("Pending");
        data.chosen = tag.getBoolean("Chosen");
        data.blockInfection = tag.getBoolean("BlockInfection");
        data.mobInfection = tag.getBoolean("MobInfection");
        data.emeraldInfestation = tag.getBoolean("EmeraldInfestation");
        // Checked explicitly because a missing int would read as 0, which is a real difficulty id,
        // not "none".
        data.difficulty = tag.contains("Difficulty") ? tag.getInt("Difficulty") : -1;
        data.setupPending = tag.getBoolean("SetupPending");
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("Pending", pending);
        tag.putBoolean("Chosen", chosen);
        tag.putBoolean("BlockInfection", blockInfection);
        tag.putBoolean("MobInfection", mobInfection);
        tag.putBoolean("EmeraldInfestation", emeraldInfestation);
        // Always written, even when it is -1, and load reads -1 back unchanged.
        tag.putInt("Difficulty", difficulty);
        tag.putBoolean("SetupPending", setupPending);
        return tag;
    }
}
