// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientTickEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent {}
    public static class Post extends ClientTickEvent {}
}
