/*
 * A payload with no fields that, when received, plays the scythe-save effect through
 * ScytheSaveFx.play.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ScytheSaveFx;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ScytheSavePacket() implements CustomPacketPayload {
    public static final Type<ScytheSavePacket> TYPE = new Type<>(TheVillageFightsBack.id("scythe_save"));
    /**
     * A unit codec writes no bytes, and every decode yields this one shared instance, so the
     * packet's arrival is the whole message.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ScytheSavePacket> STREAM_CODEC = StreamCodec.unit(new ScytheSavePacket());

    @Override
    public Type<ScytheSavePacket> type() {
        return TYPE;
    }

    /**
     * Work is queued onto the main thread rather than run in the handler itself.
     */
    public static void handle(ScytheSavePacket msg, IPayloadContext context) {
        context.enqueueWork(() -> ScytheSaveFx.play());
    }
}
