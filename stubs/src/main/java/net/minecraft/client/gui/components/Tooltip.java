// Stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip, written from the mod's calls; not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * No create factory here, unlike Minecraft, so none can be built.
 */
public class Tooltip {
    private Tooltip(Component message) { }
}
