/*
 * Tells the receiver to show a HUD hint, chosen by id, for a given number of ticks, and forwards
 * both values to VillageDiscoveryHud.showHint. Both fields travel as VarInts, ticks first.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.VillageDiscoveryHud;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpawnHintPacket(int ticks, int id) implements CustomPacketPayload {

    /**
     * Known values for the id field; the record itself does not check that a received id is one of
     * them.
     */
    public static final int HINT_BELL = 0;
    public static final int HINT_RICH_VILLAGERS = 1;
    public static final int HINT_RICH_OBLITERATE = 2;

    public static final Type<SpawnHintPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("spawn_hint"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SpawnHintPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SpawnHintPacket::ticks,
                    ByteBufCodecs.VAR_INT, SpawnHintPacket::id,
                    SpawnHintPacket::new);

    /**
     * Shorthand for the bell hint, so new SpawnHintPacket(60) equals new SpawnHintPacket(60,
     * HINT_BELL).
     */
    public SpawnHintPacket(int ticks) {
        this(ticks, HINT_BELL);
    }

    @Override
    public Type<SpawnHintPacket> type() {
        return TYPE;
    }

    /**
     * Like the other handlers, the HUD call is deferred to the main game thread.
     */
    public static void handle(SpawnHintPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> VillageDiscoveryHud.showHint(msg.ticks(), msg.id()));
    }
}
