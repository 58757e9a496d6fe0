/*
 * Lets a client ask the server to fire the limbo beam. The packet has no fields. On the main
 * thread, the server-side handler passes the sending player to LimboAbility.tryFire, which makes
 * the decision.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.LimboAbility;
import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: the player asks to fire the limbo beam.  Carries no
 * data; the server decides whether the beam fires.
 */
public record LimboBeamPacket() implements CustomPacketPayload {
    public static final Type<LimboBeamPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("limbo_beam"));
    /**
     * A unit codec writes no bytes and hands back this one instance on every decode, which is
     * enough because the packet has no state.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LimboBeamPacket> STREAM_CODEC =
            StreamCodec.unit(new LimboBeamPacket());

    @Override
    public Type<LimboBeamPacket> type() {
        return TYPE;
    }

    public static void handle(LimboBeamPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            if (player != null) LimboAbility.tryFire(player);
        });
    }
}
