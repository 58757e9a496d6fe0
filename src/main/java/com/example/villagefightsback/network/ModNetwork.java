/*
 * Wires up every custom packet and offers three send helpers. register adds onRegister as a
 * listener on the mod event bus. When RegisterPayloadHandlersEvent fires, onRegister gets a
 * registrar for the protocol version and binds each packet's type, stream codec and handler.
 * playToClient or playToServer fixes which side accepts each packet. register must run before that
 * event fires, or neither side knows any packet here. The send helpers wrap PacketDistributor and
 * differ only in which players receive the packet.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.ObliterationFurnaceScreenPacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Central registry for every custom packet, plus small helpers for sending
 * them.
 *
 * <p>Direction is set at registration:
 * <ul>
 *   <li>{@code playToClient} — packets the client receives</li>
 *   <li>{@code playToServer} — packets the server receives from a client</li>
 * </ul>
 */
public final class ModNetwork {
    /** Network protocol version. */
    private static final String PROTOCOL = "1";

    /**
     * The constructor is private so this class of static members cannot be instantiated.
     */
    private ModNetwork() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(ModNetwork::onRegister);
    }

    private static void onRegister(RegisterPayloadHandlersEvent event) {
        // Every packet below is registered under this one version string, which NeoForge compares
        // between client and server when they connect. It is therefore the value to change when
        // any packet's wire format changes.
        PayloadRegistrar registrar = event.registrar(PROTOCOL);

        // Each call pairs a type id with the codec that writes and reads its bytes and the handler
        // run on receipt. A packet has a handler only on the side its registration direction
        // names.
        registrar.playToClient(OpenBrainNodeScreenPacket.TYPE,
                OpenBrainNodeScreenPacket.STREAM_CODEC, OpenBrainNodeScreenPacket::handle);
        registrar.playToClient(EmeraldTintPacket.TYPE,
                EmeraldTintPacket.STREAM_CODEC, EmeraldTintPacket::handle);
        registrar.playToClient(ScreenShakePacket.TYPE,
                ScreenShakePacket.STREAM_CODEC, ScreenShakePacket::handle);
        registrar.playToServer(LimboBeamPacket.TYPE,
                LimboBeamPacket.STREAM_CODEC, LimboBeamPacket::handle);
        registrar.playToClient(LimboCooldownPacket.TYPE,
                LimboCooldownPacket.STREAM_CODEC, LimboCooldownPacket::handle);
        registrar.playToClient(VillageDiscoveryPacket.TYPE,
                VillageDiscoveryPacket.STREAM_CODEC, VillageDiscoveryPacket::handle);
        registrar.playToClient(SpawnHintPacket.TYPE,
                SpawnHintPacket.STREAM_CODEC, SpawnHintPacket::handle);
        registrar.playToClient(OpenModeSelectPacket.TYPE,
                OpenModeSelectPacket.STREAM_CODEC, OpenModeSelectPacket::handle);
        registrar.playToServer(ChooseModePacket.TYPE,
                ChooseModePacket.STREAM_CODEC, ChooseModePacket::handle);
        registrar.playToServer(ChooseDifficultyPacket.TYPE,
                ChooseDifficultyPacket.STREAM_CODEC, ChooseDifficultyPacket::handle);
        registrar.playToClient(ScytheSavePacket.TYPE,
                ScytheSavePacket.STREAM_CODEC, ScytheSavePacket::handle);
        registrar.playToClient(OpenReputationBookPacket.TYPE,
                OpenReputationBookPacket.STREAM_CODEC, OpenReputationBookPacket::handle);
        registrar.playToClient(ReversedGravityPacket.TYPE,
                ReversedGravityPacket.STREAM_CODEC, ReversedGravityPacket::handle);
        registrar.playToClient(OpenLimboBookPacket.TYPE,
                OpenLimboBookPacket.STREAM_CODEC, OpenLimboBookPacket::handle);
        // This packet's class sits outside the network package but is registered the same way as
        // the rest.
        registrar.playToClient(ObliterationFurnaceScreenPacket.TYPE,
                ObliterationFurnaceScreenPacket.STREAM_CODEC,
                ObliterationFurnaceScreenPacket::handle);
    }

    /** Send a clientbound packet to a single player. */
    public static void sendTo(ServerPlayer player, CustomPacketPayload msg) {
        PacketDistributor.sendToPlayer(player, msg);
    }

    /** Send to every player currently tracking {@code entity} — and
     *  {@code entity} itself if it's also a player. */
    public static void sendToTracking(Entity entity,
                                      CustomPacketPayload msg) {
        // Uses the entity's tracking set, so players outside the entity's tracking range receive
        // nothing.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, msg);
    }

    /** Broadcast a packet to every player in a level. */
    public static void sendToDimension(ServerLevel level, CustomPacketPayload msg) {
        // Reaches only players in this level's dimension, not players in other dimensions.
        PacketDistributor.sendToPlayersInDimension(level, msg);
    }
}
