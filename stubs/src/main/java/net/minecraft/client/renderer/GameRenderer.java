// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    /** Stand-in: the item last shown by the totem-style activation, kept for the HUD state. */
    public ItemStack itemActivationItem = ItemStack.EMPTY;
    public void displayItemActivation(ItemStack stack) { itemActivationItem = stack; }
}
