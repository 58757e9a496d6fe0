// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStoppingEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) { super(server); }
}
