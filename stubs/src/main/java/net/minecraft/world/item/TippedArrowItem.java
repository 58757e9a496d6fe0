// Stand-in for Minecraft's net.minecraft.world.item.TippedArrowItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

public class TippedArrowItem extends ArrowItem {
    public TippedArrowItem(Item.Properties properties) { super(properties); }
}
