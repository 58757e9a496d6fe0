/*
 * Opens the Brain Node screen on the client from a received packet, replacing whatever screen is
 * current.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.network.OpenBrainNodeScreenPacket;

import net.minecraft.client.Minecraft;

/** Client-only: opens the GUI from the packet. Kept out of the networking record. */
public final class BrainNodeScreenHooks {

    private BrainNodeScreenHooks() {}

    public static void open(OpenBrainNodeScreenPacket msg) {
        // Arguments are positional and mostly ints, so their order must match the BrainNodeScreen
        // constructor exactly.
        Minecraft.getInstance().setScreen(new BrainNodeScreen(
                msg.level(), msg.maxLevel(), msg.emeralds(), msg.costNext(),
                msg.villagers(), msg.guards(), msg.golems(), msg.fertilized(), msg.organic(), msg.reputation(),
                msg.reflexLog(), msg.organicLog(), msg.reputationLog()));
    }
}
