// Stand-in for Minecraft's net.minecraft.world.item.HoeItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * Unlike the game, useOn tills nothing.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Item.Properties properties) { super(tier, BlockTags.MINEABLE_WITH_HOE, properties); }
}
