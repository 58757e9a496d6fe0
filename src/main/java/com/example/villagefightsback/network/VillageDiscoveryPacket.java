/*
 * Tells the receiver to show the village-discovery HUD for a number of ticks. The single int is
 * written as a VarInt, so small tick counts take one or two bytes while negative values take five.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.VillageDiscoveryHud;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record VillageDiscoveryPacket(int ticks) implements CustomPacketPayload {

    public static final Type<VillageDiscoveryPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("village_discovery"));

    public static final StreamCodec<RegistryFriendlyByteBuf, VillageDiscoveryPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, VillageDiscoveryPacket::ticks,
                    VillageDiscoveryPacket::new);

    @Override
    public Type<VillageDiscoveryPacket> type() {
        return TYPE;
    }

    /**
     * The call is queued so that VillageDiscoveryHud.show runs on the main game thread and not on
     * the thread that handled the payload.
     */
    public static void handle(VillageDiscoveryPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> VillageDiscoveryHud.show(msg.ticks()));
    }
}
