/*
 * An ArmorItem subclass that hands its material, slot type and properties straight to the
 * superclass and changes only how stacks look: the glint hook ignores the stack it is given, and
 * the tooltip hook adds its own lines before the superclass adds any.
 */
package com.example.villagefightsback;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Limbo armor piece: always has the enchantment glint and two extra tooltip lines. */
public class LimboArmorItem extends ArmorItem {
    public LimboArmorItem(Holder<ArmorMaterial> material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    /**
     * Returns true without checking enchantments, so even an unenchanted piece glints.
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack,
                                Item.TooltipContext context,
                                List<Component> tip,
                                TooltipFlag flag) {
        // Both lines are always shown, in gray.
        tip.add(Component.translatable("item.thevillagefightsback.limbo_armor.tip1")
                .withStyle(ChatFormatting.GRAY));
        tip.add(Component.translatable("item.thevillagefightsback.limbo_armor.tip2")
                .withStyle(ChatFormatting.GRAY));
        // Called last, so whatever the superclass appends shows below the two custom lines.
        super.appendHoverText(stack, context, tip, flag);
    }
}
