// Stand-in for Minecraft's net.minecraft.world.item.ShovelItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * No path-making useOn here, unlike Minecraft.
 */
public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Item.Properties properties) { super(tier, BlockTags.MINEABLE_WITH_SHOVEL, properties); }
}
