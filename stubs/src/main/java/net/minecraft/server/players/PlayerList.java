// Stand-in for Minecraft's net.minecraft.server.players.PlayerList, written from the mod's calls; not the game's code.
package net.minecraft.server.players;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    private Path playerFile(ServerPlayer player) { return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(player.getStringUUID() + ".dat"); }
    public List<ServerPlayer> getPlayers() { return players; }
    /**
     * Fixed at 10 here; the game returns the server's configured view distance.
     */
    public int getViewDistance() { return 10; }
    @Nullable public ServerPlayer getPlayer(UUID id) { for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p; return null; }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        // The game always logs broadcasts to the server console; this stub prints only when no
        // player will print it.
        if (players.isEmpty()) System.out.println("[chat] " + message.getString());
        for (ServerPlayer p : players) p.sendSystemMessage(message, overlay);
    }

    /** Stand-in: logs a player in: loads what the world saved of it, into its level at its position, into the list, then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        if (server.getSingleplayerProfile() == null) server.setSingleplayerProfile(player.getGameProfile());
        try {
            CompoundTag saved = NbtIo.read(playerFile(player));
            if (saved != null) player.load(saved);
        } catch (IOException e) { System.err.println("[standin] could not read " + playerFile(player) + ": " + e); }
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Stand-in: logs a player out: PlayerLoggedOutEvent, saves it with the world, then out of its level and the list. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        try { NbtIo.write(player.saveWithoutId(new CompoundTag()), playerFile(player)); }
        catch (IOException e) { System.err.println("[standin] could not save " + playerFile(player) + ": " + e); }
        player.serverLevel().removePlayerImmediately(player, net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /** Respawn after death (or leaving the End): a new ServerPlayer at the respawn point; Clone then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAll) {
        old.serverLevel().removePlayerImmediately(old, net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.getLevel(old.getRespawnDimension());
        // The stored point is used as it is. Unlike the game, this stub checks no bed or respawn
        // anchor there and searches no free spot beside it, so the player lands at the block's
        // centre.
        BlockPos at = old.getRespawnPosition();
        if (level == null || at == null) { level = server.overworld(); at = level.getSharedSpawnPos(); }
        ServerPlayer fresh = new ServerPlayer(server, level, old.getGameProfile());
        fresh.connection = old.connection;
        fresh.setId(old.getId());
        fresh.setUUID(old.getUUID());
        fresh.restoreFrom(old, keepAll);
        fresh.setRespawnPosition(old.getRespawnDimension(), old.getRespawnPosition(), old.getRespawnAngle(), old.isRespawnForced(), false);
        fresh.setPermissionLevel(old.getPermissionLevel());
        fresh.setGameMode(old.gameMode.getGameModeForPlayer());
        fresh.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, old.getRespawnAngle(), 0f);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepAll));
        int i = players.indexOf(old);
        if (i >= 0) players.set(i, fresh); else players.add(fresh);
        level.addNewPlayer(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepAll));
        return fresh;
    }
}
