package com.example.villagefightsback;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.TooltipFlag;

/**
 * The Limbo Pickaxe — a standard pickaxe using the Limbo tier
 * ({@link LimboToolTier}) that always shows the enchantment glint. Its key power
 * lives in {@link LimboPickaxeEvents}: it lets survival players break the Limbo
 * plane's unbreakable blocks (bedrock, reinforced deepslate, the Furnace).
 */
public class LimboPickaxeItem extends PickaxeItem {

    /**
     * The attack attributes are attached through the properties before they reach PickaxeItem.
     */
    public LimboPickaxeItem(Properties properties) {
        // Base stats: +1 attack damage, -2.8 attack speed (the pickaxe standard).
        super(LimboToolTier.INSTANCE,
                properties.attributes(DiggerItem.createAttributes(LimboToolTier.INSTANCE, 1.0F, -2.8F)));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true; // always glints
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tip, TooltipFlag flag) {
        // Vanilla tooltip lines come first, and the description line is appended after them.
        super.appendHoverText(stack, context, tip, flag);
        // This key needs an entry in the language file, or the raw key is shown.
        tip.add(Component.translatable("item.thevillagefightsback.limbo_pickaxe.desc")
                .withStyle(ChatFormatting.DARK_GREEN));
    }
}
