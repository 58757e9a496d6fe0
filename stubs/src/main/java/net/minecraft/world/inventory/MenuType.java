// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType, written from the mod's calls; not the game's code.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public MenuType() {}
}
