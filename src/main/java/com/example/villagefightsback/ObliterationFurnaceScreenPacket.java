/*
 * Carries a furnace's remaining burn ticks and the display names of its obliterated mob types from
 * server to client. open runs on the server: it turns each stored id into a name, sorts the names,
 * and sends them through ModNetwork. handle runs on the client and queues the screen opening.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.client.ObliterationFurnaceScreen;
import com.example.villagefightsback.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client packet that opens the obliteration furnace GUI with the current
 * burn-ticks and the list of mobs obliterated at this furnace.
 */
public record ObliterationFurnaceScreenPacket(int burnTicks, List<String> names) implements CustomPacketPayload {

    public static final Type<ObliterationFurnaceScreenPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("obliteration_furnace_screen"));

    /**
     * Writes burnTicks as a VarInt, then the names as a list of UTF-8 strings capped at 128
     * characters each; the field order must match the record's constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ObliterationFurnaceScreenPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, ObliterationFurnaceScreenPacket::burnTicks,
                    ByteBufCodecs.stringUtf8(128).apply(ByteBufCodecs.list()), ObliterationFurnaceScreenPacket::names,
                    ObliterationFurnaceScreenPacket::new);

    @Override
    public Type<ObliterationFurnaceScreenPacket> type() {
        return TYPE;
    }

    /** Server-side helper: build a packet from SavedData + send. */
    public static void open(Player player, GlobalPos at, ObliterationData data) {
        // Only server players can be sent a packet, so any other player is ignored.
        if (!(player instanceof ServerPlayer sp)) return;
        List<String> names = new ArrayList<>();
        for (ResourceLocation id : data.listFor(at)) {
            EntityType<?> type =
                    BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
            // An id with no registered entity type falls back to its raw id text, so it still
            // appears in the list.
            names.add(type != null ? type.getDescription().getString() : id.toString());
        }
        // A case-insensitive sort keeps names in plain alphabetical order whatever their
        // capitalisation.
        names.sort((a, b) -> a.compareToIgnoreCase(b));
        ModNetworkBridge.sendToPlayer(sp, new ObliterationFurnaceScreenPacket(data.burnTicks(at), names));
    }

    /** Client-side handler. */
    public static void handle(ObliterationFurnaceScreenPacket msg, IPayloadContext context) {
        // enqueueWork moves the screen opening onto the client's main thread instead of the
        // network thread.
        context.enqueueWork(() -> ObliterationFurnaceScreen.show(msg.burnTicks(), msg.names()));
    }

    /**
     * Only forwards the send to ModNetwork.sendTo.
     */
    static final class ModNetworkBridge {
        private ModNetworkBridge() {}

        static void sendToPlayer(ServerPlayer sp, ObliterationFurnaceScreenPacket msg) {
            ModNetwork.sendTo(sp, msg);
        }
    }
}
