/*
 * Handles a client's world-mode pick on the server. The packet carries one integer id, which the
 * handler turns into a mode on the main thread. The mode is stored only when the id is known, the
 * sender may choose, and no mode is stored yet. On success the handler logs the pick and sends the
 * mode title back to the sender in green. Every rejected packet is dropped without a reply.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.WorldMode;
import com.example.villagefightsback.WorldModeData;
import com.example.villagefightsback.WorldModeEvents;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: the player confirms the world mode shown in the starting
 * screen.  The server accepts only the first valid choice and records it.
 */
public record ChooseModePacket(int mode) implements CustomPacketPayload {
    public static final Type<ChooseModePacket> TYPE =
            new Type<>(TheVillageFightsBack.id("choose_mode"));
    /**
     * A single VarInt field round-trips the id. The handler, not the codec, rejects ids that have
     * no matching mode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChooseModePacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, ChooseModePacket::mode,
                    ChooseModePacket::new);

    @Override
    public Type<ChooseModePacket> type() {
        return TYPE;
    }

    public static void handle(ChooseModePacket msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            WorldMode chosen = WorldMode.byId(msg.mode());
            // An id with no matching mode is dropped here, before the permission check runs or any
            // world data is loaded.
            if (chosen == null) return;
            // Only a player allowed to make the choice may decide for everyone.
            if (!WorldModeEvents.canChoose(player)) return;
            WorldModeData data = WorldModeData.get(server);
            if (data.isChosen()) return; // already locked in, no re-picks
            // The mode is stored before logging and messaging, so a second packet handled later
            // sees isChosen and stops.
            data.choose(chosen);
            TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] world mode set to \"{}\" by {}.",
                    chosen.title(), player.getGameProfile().getName());
            player.sendSystemMessage(Component.literal("[The Village Fights Back] Mode: ")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(chosen.title()).withStyle(ChatFormatting.GREEN)));
        });
    }
}
