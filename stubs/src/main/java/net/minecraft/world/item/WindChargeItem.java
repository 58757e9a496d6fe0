// Stand-in for Minecraft's net.minecraft.world.item.WindChargeItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

public class WindChargeItem extends Item {
    public WindChargeItem(Item.Properties properties) { super(properties); }
}
