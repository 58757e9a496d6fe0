/*
 * A block item that looks up the translation key descKey and puts that text, styled gray, ahead of
 * whatever tooltip lines the base class adds.
 */
package com.example.villagefightsback;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** A block item with one gray description line under its name. */
public class TooltipBlockItem extends BlockItem {
    private final String descKey;

    public TooltipBlockItem(Block block, Item.Properties properties, String descKey) {
        super(block, properties);
        this.descKey = descKey;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tip, TooltipFlag flag) {
        // Added before the super call, so the description sits above the base item's lines. A key
        // with no translation shows as the raw key text.
        tip.add(Component.translatable(descKey).withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tip, flag);
    }
}
