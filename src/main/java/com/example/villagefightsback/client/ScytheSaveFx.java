package com.example.villagefightsback.client;

import com.example.villagefightsback.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/** Client effect of a Limbo Scythe save: the totem-style pop of the scythe on screen. */
public final class ScytheSaveFx {
    private ScytheSaveFx() {}

    public static void play() {
        // This is the same on-screen pop a totem of undying plays, showing the scythe instead. It
        // runs on the client only.
        Minecraft.getInstance().gameRenderer.displayItemActivation(new ItemStack(ModItems.LIMBO_SCYTHE.get()));
    }
}
