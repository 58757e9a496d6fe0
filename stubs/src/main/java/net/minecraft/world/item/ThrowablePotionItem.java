// Stand-in for Minecraft's net.minecraft.world.item.ThrowablePotionItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

public class ThrowablePotionItem extends PotionItem {
    public ThrowablePotionItem(Item.Properties properties) { super(properties); }
}
