/*
 * Sends the limbo beam's remaining cooldown, in ticks, from server to client. On the client's main
 * thread, the handler passes it to LimboAbilityClient.setCooldown.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.LimboAbilityClient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: the limbo beam's remaining cooldown in ticks.
 */
public record LimboCooldownPacket(int ticks) implements CustomPacketPayload {
    public static final Type<LimboCooldownPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("limbo_cooldown"));
    /**
     * Uses one VarInt field. A tick count from 0 to 127 fits in one byte, a count such as 200
     * takes two, and a negative count would take five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LimboCooldownPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, LimboCooldownPacket::ticks,
                    LimboCooldownPacket::new);

    @Override
    public Type<LimboCooldownPacket> type() {
        return TYPE;
    }

    public static void handle(LimboCooldownPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> LimboAbilityClient.setCooldown(msg.ticks()));
    }
}
