// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStartingEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) { super(server); }
}
