/*
 * Tells the client to open the Limbo book screen. The packet has no fields, and the handler calls
 * LimboBookScreen.show on the client's main thread.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.LimboBookScreen;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: opens the Limbo book screen.
 */
public record OpenLimboBookPacket() implements CustomPacketPayload {
    /**
     * One shared instance serves as the decoded value and can be reused whenever the packet is
     * sent, since the record holds no state.
     */
    public static final OpenLimboBookPacket INSTANCE = new OpenLimboBookPacket();
    public static final Type<OpenLimboBookPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("open_limbo_book"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenLimboBookPacket> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<OpenLimboBookPacket> type() {
        return TYPE;
    }

    public static void handle(OpenLimboBookPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> LimboBookScreen.show());
    }
}
