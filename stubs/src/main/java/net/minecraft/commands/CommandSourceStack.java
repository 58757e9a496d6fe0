// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack, written from the mod's calls; not the game's code.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

// Messages go to the player's chat when the source entity is a ServerPlayer, else to the CommandSource,
// else (CommandSource.NULL: the console) to stdout.
public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final boolean silent;
    @Nullable private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this(source, pos, rot, level, permissionLevel, textName, displayName, server, entity, false);
    }

    /**
     * rot, textName and displayName are not stored, unlike the game, which keeps them on the
     * stack.
     */
    protected CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permissionLevel,
                                 String textName, Component displayName, MinecraftServer server, @Nullable Entity entity, boolean silent) {
        this.source = source;
        this.worldPosition = pos;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }


    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public Vec3 getPosition() { return worldPosition; }
    public ServerLevel getLevel() { return level; }
    public MinecraftServer getServer() { return server; }


    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException(() -> "A player is required to run this command here");
    }

    /**
     * allowLogging is ignored; in the game, when it is true, the message is also broadcast to
     * operators and logged.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (!silent) deliver(message.get());
    }

    public void sendFailure(Component message) {
        if (!silent) deliver(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }


    private void deliver(Component c) {
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(c);
        else if (source != CommandSource.NULL) source.sendSystemMessage(c);
        else System.out.println("[command] " + c.getString());
    }
}
