/*
 * Sends a duration in ticks from server to client. On the client's main thread, the handler starts
 * the reversed-gravity effect by passing the duration to ReversedGravityClient.begin.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ReversedGravityClient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: start the reversed-gravity effect for the given number
 * of ticks.
 */
public record ReversedGravityPacket(int durationTicks) implements CustomPacketPayload {
    public static final Type<ReversedGravityPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("reversed_gravity"));
    /**
     * Uses one VarInt field. Durations from 0 to 127 ticks take one byte, and each further seven
     * bits of value add one more, so 200 ticks takes two bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ReversedGravityPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, ReversedGravityPacket::durationTicks,
                    ReversedGravityPacket::new);

    @Override
    public Type<ReversedGravityPacket> type() {
        return TYPE;
    }

    public static void handle(ReversedGravityPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> ReversedGravityClient.begin(msg.durationTicks()));
    }
}
