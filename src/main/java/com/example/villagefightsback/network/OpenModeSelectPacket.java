/*
 * Tells the client to open the world-mode select screen. The packet carries no fields, and the
 * handler calls ModeSelectHooks.open on the client's main thread.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ModeSelectHooks;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: show the world-mode select screen.
 */
public record OpenModeSelectPacket() implements CustomPacketPayload {
    public static final Type<OpenModeSelectPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("open_mode_select"));
    /**
     * The unit codec writes nothing and returns the instance built here on each decode, so a
     * fieldless record needs no read or write code.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenModeSelectPacket> STREAM_CODEC =
            StreamCodec.unit(new OpenModeSelectPacket());

    @Override
    public Type<OpenModeSelectPacket> type() {
        return TYPE;
    }

    public static void handle(OpenModeSelectPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> ModeSelectHooks.open());
    }
}
