/*
 * Handles a client's difficulty pick on the server. The packet carries one integer id, and the
 * handler checks on the main thread that the sender may choose. It stores the pick only if no
 * difficulty is stored yet. Once stored, it logs the pick, echoes the title back to the sender in
 * that difficulty's colour, and runs the hostile start on each player online at that moment. A
 * repeat or unauthorised packet changes nothing and gets no reply.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.Difficulty;
import com.example.villagefightsback.HostileStart;
import com.example.villagefightsback.TheVillageFightsBack;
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
 * Client → server: the player confirms the difficulty.  The server accepts
 * only the first choice, records it, and applies the hostile start to every
 * online player.
 */
public record ChooseDifficultyPacket(int difficulty) implements CustomPacketPayload {
    public static final Type<ChooseDifficultyPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("choose_difficulty"));
    /**
     * Encodes the id as a VarInt, so small non-negative ids take one byte. Decoding builds the
     * record through its canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChooseDifficultyPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, ChooseDifficultyPacket::difficulty,
                    ChooseDifficultyPacket::new);

    @Override
    public Type<ChooseDifficultyPacket> type() {
        return TYPE;
    }

    public static void handle(ChooseDifficultyPacket msg, IPayloadContext context) {
        // enqueueWork schedules the body as a task on the game's main thread, where the world data
        // and the player list are read and changed.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            // Only a player allowed to make the choice may set it.
            if (!WorldModeEvents.canChoose(player)) return;
            WorldModeData data = WorldModeData.get(server);
            if (data.chosenDifficulty() != null) return; // already locked in
            Difficulty chosen = Difficulty.byId(msg.difficulty());
            // The pick is stored before anything is logged or applied, so a second packet handled
            // later sees a non-null difficulty and stops at the check above.
            data.chooseDifficulty(chosen);
            TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] difficulty set to \"{}\" by {}.",
                    chosen.title(), player.getGameProfile().getName());
            player.sendSystemMessage(Component.literal("[The Village Fights Back] Difficulty: ")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(chosen.title()).withStyle(chosen.colour())));
            // Runs after the choice is stored and covers every player online right now, including
            // the sender. Players who join later are not reached by this loop.
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                HostileStart.apply(p);
            }
        });
    }
}
