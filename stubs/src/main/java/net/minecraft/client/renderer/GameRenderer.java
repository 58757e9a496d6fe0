// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    /** Stand-in: the item last shown by the totem-style activation, kept for the HUD state. */
    public ItemStack itemActivationItem = ItemStack.EMPTY;
    /** Stand-in: the last frame's camera angles and fog colour, as the viewport handlers left them (nothing is drawn). */
    public ViewportEvent.ComputeCameraAngles standinCamera;
    public ViewportEvent.ComputeFogColor standinFog;

    /**
     * Only stores the item, while the game also starts the animation.
     */
    public void displayItemActivation(ItemStack stack) { itemActivationItem = stack; }

    /** Stand-in: the level part of a frame seen from the camera entity: its angles and fog colour go through the viewport events. */
    public void standinRenderLevel(Entity camera, float partialTick) {
        standinCamera = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(partialTick, camera.getYRot(), camera.getXRot(), 0f));
        standinFog = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(partialTick, 1f, 1f, 1f));
    }
}
