// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.PlayerContainerEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class PlayerContainerEvent extends PlayerEvent {
    /**
     * The container is ignored, while NeoForge stores it and returns it from getContainer.
     */
    protected PlayerContainerEvent(Player player, AbstractContainerMenu container) { super(player); }

    public static class Open extends PlayerContainerEvent {
        public Open(Player player, AbstractContainerMenu container) { super(player, container); }
    }

    public static class Close extends PlayerContainerEvent {
        public Close(Player player, AbstractContainerMenu container) { super(player, container); }
    }
}
