// Stand-in for Minecraft's net.minecraft.world.item.LingeringPotionItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

public class LingeringPotionItem extends ThrowablePotionItem {
    public LingeringPotionItem(Item.Properties properties) { super(properties); }
}
