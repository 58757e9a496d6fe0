// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStartedEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) { super(server); }
}
