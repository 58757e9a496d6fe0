// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    public void displayItemActivation(ItemStack stack) {}
}
