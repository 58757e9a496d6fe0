// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, written from the mod's calls; not the game's code.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;
    /** Stand-in: every system message sent to this player, in order. */
    public final List<Component> chat = new ArrayList<>();
    /** Stand-in: every action-bar (overlay) message shown to this player, in order. */
    public final List<Component> actionBar = new ArrayList<>();
    private PlayerAdvancements advancements = new PlayerAdvancements();
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    @Nullable private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;
    /**
     * Fixed at 4 unless setPermissionLevel changes it; the game reads the level from the server's
     * operator list.
     */
    private int permissionLevel = 4;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0f, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        // The game leaves connection unset until the player list logs the player in; here it
        // exists at once and drops every packet.
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    /** Copies what survives a respawn: everything when keepEverything (leaving the End); after a death the advancements and the persisted data ("PlayerPersisted"), the rest is for Clone handlers. */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        if (keepEverything) restoreFrom(that);
        else if (that.getPersistentData().contains("PlayerPersisted")) getPersistentData().put("PlayerPersisted", that.getPersistentData().getCompound("PlayerPersisted").copy());
        advancements = that.advancements;
    }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    public PlayerAdvancements getAdvancements() { return advancements; }

    @Override public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) { displayClientMessage(message, true); return; }
        // The game sends this to the client as a packet; here it is only recorded and printed.
        chat.add(message);
        System.out.println("[chat] " + message.getString());
    }
    @Override public void displayClientMessage(Component message, boolean actionBar) {
        if (!actionBar) { sendSystemMessage(message); return; }
        this.actionBar.add(message);
        System.out.println("[actionbar] " + message.getString());
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        teleportTo(level, x, y, z, java.util.Set.of(), yRot, xRot);
    }

    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }
    @Nullable public BlockPos getRespawnPosition() { return respawnPosition; }
    public float getRespawnAngle() { return respawnAngle; }
    public boolean isRespawnForced() { return respawnForced; }
    /**
     * sendMessage is ignored here; the game may tell the player that the spawn point was set.
     */
    public void setRespawnPosition(ResourceKey<Level> dim, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnDimension = pos == null ? Level.OVERWORLD : dim;
        respawnPosition = pos == null ? null : pos.immutable();
        respawnAngle = angle;
        respawnForced = pos != null && forced;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), serverLevel(), permissionLevel, getName().getString(), getDisplayName(), server, this);
    }

    /** Stand-in: the host's player is an operator (4); tests may lower it. */
    public void setPermissionLevel(int level) { permissionLevel = level; }
    public int getPermissionLevel() { return permissionLevel; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }
}
