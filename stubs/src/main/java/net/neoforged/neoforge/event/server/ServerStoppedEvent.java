// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStoppedEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) { super(server); }
}
