package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.OpenModeSelectPacket;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Drives the first-world-creation prompt: register a fresh world as pending, then open the
 * game-mode screen for eligible players who log in while setup is pending.
 *
 * <p>Eligible players:
 * <ul>
 *   <li>Single-player owner — always qualifies.</li>
 *   <li>Players with permission level 2+.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class WorldModeEvents {

    /** Set by {@link LevelEvent.CreateSpawnPosition} when the overworld is brand-new. Cleared after
     *  {@link ServerStartedEvent} fires. */
    private static boolean freshWorld;

    /**
     * A world whose recorded game time is under this many ticks is "barely started", which covers
     * the create-world flow even when the {@code CreateSpawnPosition} event was not seen.
     * 1200 ticks = 60 seconds.
     */
    private static final long FRESH_GAME_TIME = 20L * 60L;

    private WorldModeEvents() {}

    /** Fires only for a world that is being generated for the first time. */
    @SubscribeEvent
    public static void onCreateSpawnPosition(LevelEvent.CreateSpawnPosition event) {
        // A static flag, consumed and reset by onServerStarted.
        freshWorld = true;
    }

    /** Server load. Reads the persisted choice / pending state and applies the chosen combination. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();

        // Back up the typed infection config before pushing any saved choice in.
        Config.snapshotInfectionFlags();

        // Newly created? Either the CreateSpawnPosition signal fired this session, or there is no
        // WorldModeData yet and the world's game time is still very low.
        boolean newCreation = freshWorld;
        freshWorld = false; // single-shot, so a later server in the same process starts clean
        // Fallback path: it counts as new only when there is no save data and game time is under
        // 1200 ticks.
        if (!newCreation && WorldModeData.getExisting(server) == null
                && server.overworld().getGameTime() < FRESH_GAME_TIME) {
            newCreation = true;
        }

        // Creates the save data if it is absent, so later logins always find an instance.
        WorldModeData data = WorldModeData.get(server);
        if (newCreation) {
            // markPending does nothing once a mode is chosen, so a chosen save is never
            // re-prompted.
            data.markPending();
            TheVillageFightsBack.LOGGER.info("[The Village Fights Back] new world -- the game-mode screen will open for the first eligible player.");
        }

        // Push the remembered modes into the live config so the rest of the mod sees them.
        data.pushToConfig();

        // Log the applied choice.
        if (data.isChosen()) {
            // Null for a custom mix, which is logged as "custom".
            WorldMode mode = data.currentMode();
            TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] world mode: {} (block={}, mob={}, infestation={}).",
                    mode != null ? mode.title() : "custom",
                    Config.blockInfectionEnabled(), Config.mobInfectionEnabled(), Config.emeraldInfestationEnabled());
        }
    }

    /** Server stop. Restore the typed config so it is not left holding a world override. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Pairs with the snapshot taken in onServerStarted.
        Config.restoreInfectionFlags();
    }

    /** Open the picker for an eligible player while setup is still pending. */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players are handled.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;

        WorldModeData data = WorldModeData.get(server);
        // Gated on setupPending, not pending, so the screen keeps opening until difficulty is
        // answered or the grace period runs out.
        if (!data.isSetupPending()) return;
        if (!canChoose(player)) return;

        // Sent on every qualifying login, so a player who reconnects while setup is pending sees
        // the screen again.
        ModNetwork.sendTo(player, new OpenModeSelectPacket());
    }

    /**
     * True if {@code player} is allowed to commit the world's mode choice, per the policy in the
     * class doc.
     */
    public static boolean canChoose(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return false;
        return server.isSingleplayerOwner(player.getGameProfile())
                || player.hasPermissions(2);
    }

    /**
     * Re-apply the save's remembered choice onto the running server, if any.
     */
    public static void reapplyToRunningServer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // getExisting, not get: never create a WorldModeData on a save that has none.
        WorldModeData data = WorldModeData.getExisting(server);
        // Does nothing on a save with no WorldModeData.
        if (data != null) data.pushToConfig();
    }
}
