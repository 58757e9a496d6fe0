// Stand-in for Minecraft's net.minecraft.world.item.SplashPotionItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

public class SplashPotionItem extends ThrowablePotionItem {
    public SplashPotionItem(Item.Properties properties) { super(properties); }
}
