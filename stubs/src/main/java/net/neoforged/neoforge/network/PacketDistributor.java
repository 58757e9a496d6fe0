// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

// Stand-in note: client and server share this process; a payload is encoded, decoded and handed to the other side's handler at once.
public final class PacketDistributor {
    private PacketDistributor() {}

    private record Context(Player player) implements IPayloadContext {}

    /**
     * NeoForge queues the packet on the client connection; here the server handler runs at once
     * for the local player's ServerPlayer, found by UUID.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player local = Minecraft.getInstance().player;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (local == null || server == null) return;
        ServerPlayer sender = server.getPlayerList().getPlayer(local.getUUID());
        if (sender == null) return;
        deliver(payload, sender, false);
        for (CustomPacketPayload p : payloads) deliver(p, sender, false);
    }

    /**
     * NeoForge sends over the player's connection; here the client handler runs at once, but only
     * when that player is the local client player or there is no client player.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player local = Minecraft.getInstance().player;
        if (local != null && !local.getUUID().equals(player.getUUID())) return;
        deliver(payload, local, true);
        for (CustomPacketPayload p : payloads) deliver(p, local, true);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer p : level.players()) sendToPlayer(p, payload, payloads);
    }


    /**
     * NeoForge uses the chunk tracking set; here every other player in the entity's level counts
     * as tracking.
     */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (entity.level() instanceof ServerLevel level)
            for (ServerPlayer p : level.players()) if (p != entity) sendToPlayer(p, payload, payloads);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendToPlayersTrackingEntity(entity, payload, payloads);
        if (entity instanceof ServerPlayer self) sendToPlayer(self, payload, payloads);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, Player receiver, boolean toClient) {
        PayloadRegistrar.Entry<T> entry = (PayloadRegistrar.Entry<T>) PayloadRegistrar.lookup(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        IPayloadHandler<T> handler = toClient ? entry.clientHandler() : entry.serverHandler();
        if (handler == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not sent " + (toClient ? "to the client" : "to the server"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.STANDIN);
        entry.codec().encode(buf, payload);
        handler.handle(entry.codec().decode(buf), new Context(receiver));
    }
}
