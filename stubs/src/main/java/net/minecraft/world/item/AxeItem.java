// Stand-in for Minecraft's net.minecraft.world.item.AxeItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * Unlike the game, useOn strips no logs.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Item.Properties properties) { super(tier, BlockTags.MINEABLE_WITH_AXE, properties); }
}
