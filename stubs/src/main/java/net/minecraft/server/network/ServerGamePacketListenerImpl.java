// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl, written from the mod's calls; not the game's code.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

// Stand-in: no socket; sent packets are dropped (the client stand-in reads the server state directly).
public class ServerGamePacketListenerImpl {

    public ServerGamePacketListenerImpl(ServerPlayer player) { }
    public void send(Packet<?> packet) {}
}
