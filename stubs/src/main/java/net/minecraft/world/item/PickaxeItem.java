// Stand-in for Minecraft's net.minecraft.world.item.PickaxeItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Item.Properties properties) { super(tier, BlockTags.MINEABLE_WITH_PICKAXE, properties); }
}
