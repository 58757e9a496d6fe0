/*
 * Carries a screen-shake request as an intensity and a duration in ticks, and on receipt passes
 * both to ScreenShakeClient.add. The codec writes the float intensity and then the duration as a
 * VarInt, and decodes them in that same order into the record constructor.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ScreenShakeClient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ScreenShakePacket(float intensity, int durationTicks) implements CustomPacketPayload {

    public static final Type<ScreenShakePacket> TYPE =
            new Type<>(TheVillageFightsBack.id("screen_shake"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ScreenShakePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, ScreenShakePacket::intensity,
                    ByteBufCodecs.VAR_INT, ScreenShakePacket::durationTicks,
                    ScreenShakePacket::new);

    @Override
    public Type<ScreenShakePacket> type() {
        return TYPE;
    }

    /**
     * enqueueWork defers the call to the main game thread instead of running it where the payload
     * was handled.
     */
    public static void handle(ScreenShakePacket msg, IPayloadContext context) {
        context.enqueueWork(() -> ScreenShakeClient.add(msg.intensity(), msg.durationTicks()));
    }
}
