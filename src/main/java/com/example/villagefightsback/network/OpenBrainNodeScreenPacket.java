/*
 * Carries a snapshot of brain node stats and three string logs from server to client. On the
 * client's main thread, the handler opens the screen through BrainNodeScreenHooks.open. The codec
 * is written by hand. write puts the nine counters as VarInts, the reputation as a fixed int, then
 * each log as a length-prefixed list of UTF strings. read pulls them back in exactly that order to
 * rebuild the record.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.BrainNodeScreenHooks;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: opens the brain node screen with a snapshot of the
 * values it shows together with its three event logs.
 */
public record OpenBrainNodeScreenPacket(
        int level,
        int maxLevel,
        int emeralds,
        int costNext,
        int villagers,
        int guards,
        int golems,
        int fertilized,
        int organic,
        int reputation,
        List<String> reflexLog,
        List<String> organicLog,
        List<String> reputationLog
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<OpenBrainNodeScreenPacket> TYPE =
            new CustomPacketPayload.Type<>(TheVillageFightsBack.id("open_brain_node_screen"));

    /**
     * ofMember combines the instance write method and the static read method into one codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenBrainNodeScreenPacket> STREAM_CODEC =
            StreamCodec.ofMember(
                    (packet, buf) -> packet.write(buf),
                    buf -> OpenBrainNodeScreenPacket.read(buf));

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(level);
        buf.writeVarInt(maxLevel);
        buf.writeVarInt(emeralds);
        buf.writeVarInt(costNext);
        buf.writeVarInt(villagers);
        buf.writeVarInt(guards);
        buf.writeVarInt(golems);
        buf.writeVarInt(fertilized);
        buf.writeVarInt(organic);
        // Written as a fixed four-byte int rather than a VarInt, so read must call readInt at the
        // matching position. A negative value costs four bytes here, where a VarInt would take
        // five.
        buf.writeInt(reputation);
        // writeCollection writes the list size first and then each string. An empty list is just
        // the size zero.
        buf.writeCollection(reflexLog, (FriendlyByteBuf b, String s) -> b.writeUtf(s));
        buf.writeCollection(organicLog, (FriendlyByteBuf b, String s) -> b.writeUtf(s));
        buf.writeCollection(reputationLog, (FriendlyByteBuf b, String s) -> b.writeUtf(s));
    }

    private static OpenBrainNodeScreenPacket read(RegistryFriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the reads happen in record order and must
        // match write one for one. Reordering either side misaligns every field after it.
        return new OpenBrainNodeScreenPacket(
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readInt(),
                buf.readList((FriendlyByteBuf b) -> b.readUtf()),
                buf.readList((FriendlyByteBuf b) -> b.readUtf()),
                buf.readList((FriendlyByteBuf b) -> b.readUtf())
        );
    }

    @Override
    public CustomPacketPayload.Type<OpenBrainNodeScreenPacket> type() {
        return TYPE;
    }

    public static void handle(OpenBrainNodeScreenPacket msg, IPayloadContext context) {
        context.enqueueWork(() ->
                BrainNodeScreenHooks.open(msg));
    }
}
