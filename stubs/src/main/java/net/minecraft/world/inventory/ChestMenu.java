// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu, written from the stand-in chest's needs; not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

// Stand-in: a container's slots as the player has them open; closing it ends the container's use.
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(int containerId, Container container) {
        super(null, containerId);
        this.container = container;
        // Unlike the game, never calls startOpen.
        for (int i = 0; i < container.getContainerSize(); i++) addSlot(new Slot(container, i, 0, 0));
    }
    @Override public void removed(Player player) { container.stopOpen(player); }
}
