// Stand-in for NeoForge's net.neoforged.neoforge.server.ServerLifecycleHooks, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.server;

import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    @Nullable private static MinecraftServer currentServer;

    /**
     * Gives whatever setCurrentServer stored; NeoForge sets it itself as the server starts.
     */
    @Nullable public static MinecraftServer getCurrentServer() { return currentServer; }
    /** Stand-in host hook: the host sets the running server (null once stopped). */
    public static void setCurrentServer(@Nullable MinecraftServer server) { currentServer = server; }
}
