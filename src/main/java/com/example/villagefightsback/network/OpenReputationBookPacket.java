/*
 * Sends a difficulty id and a reputation value from server to client. On the client's main thread,
 * the handler passes both to ReputationBookScreen.show.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ReputationBookScreen;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: show the Reputation book for the given difficulty and
 * reputation.
 */
public record OpenReputationBookPacket(int difficulty, int reputation)
        implements CustomPacketPayload {
    public static final Type<OpenReputationBookPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("open_reputation_book"));
    /**
     * Difficulty is written as a VarInt and reputation as a fixed four-byte int, so a negative
     * reputation still takes four bytes. The fields are written and read in this order, and the
     * last argument builds the record from them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenReputationBookPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, OpenReputationBookPacket::difficulty,
                    ByteBufCodecs.INT, OpenReputationBookPacket::reputation,
                    OpenReputationBookPacket::new);

    @Override
    public Type<OpenReputationBookPacket> type() {
        return TYPE;
    }

    public static void handle(OpenReputationBookPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> ReputationBookScreen.show(msg.difficulty(), msg.reputation()));
    }
}
