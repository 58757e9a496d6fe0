/*
 * Carries an entity network id and a float progress from server to client. On the client's main
 * thread, the handler stores the pair through EmeraldTintClient.put.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.EmeraldTintClient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: an entity's emerald-tint progress, driving the
 * client-side body tint.
 */
public record EmeraldTintPacket(int entityId, float progress) implements CustomPacketPayload {
    public static final Type<EmeraldTintPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("emerald_tint"));
    /**
     * The id is written as a VarInt and the progress as a four-byte float, in that order. This
     * matches the argument order of the record's constructor used to decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EmeraldTintPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, EmeraldTintPacket::entityId,
                    ByteBufCodecs.FLOAT, EmeraldTintPacket::progress,
                    EmeraldTintPacket::new);

    @Override
    public Type<EmeraldTintPacket> type() {
        return TYPE;
    }

    public static void handle(EmeraldTintPacket msg, IPayloadContext context) {
        // Both values are passed to EmeraldTintClient.put exactly as they arrived.
        context.enqueueWork(() -> EmeraldTintClient.put(msg.entityId(), msg.progress()));
    }
}
