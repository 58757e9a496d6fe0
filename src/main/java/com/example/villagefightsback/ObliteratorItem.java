package com.example.villagefightsback;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;

/**
 * The "Obliterator" — an evolved Limbo Sword that bans mob types from spawning
 * for as long as an Obliteration Furnace is burning.
 * - Always renders with a foil glint.
 *
 * Hits are passed on to {@link ObliterationEvents}.
 */
public class ObliteratorItem extends SwordItem {

    /** Damage shown in the tooltip — vanilla base + tier bonus + modifier. */
    public static final int DISPLAY_DAMAGE = 14;
    /**
     * These add to DISPLAY_DAMAGE: 1 + 4 + 9 = 14. Changing DAMAGE_MODIFIER does not update the
     * tooltip figure unless DISPLAY_DAMAGE is changed with it.
     */
    private static final int TIER_BONUS = 4;
    private static final int VANILLA_BASE = 1;
    /** Attack damage modifier passed to the sword attributes. */
    public static final int DAMAGE_MODIFIER = 9;

    public ObliteratorItem(Item.Properties properties) {
        super(LimboToolTier.INSTANCE,
                properties
                        .attributes(SwordItem.createAttributes(LimboToolTier.INSTANCE, DAMAGE_MODIFIER, -2.4f)));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> lines, TooltipFlag flag) {
        lines.add(Component.literal("An evolved Limbo Sword.").withStyle(ChatFormatting.GRAY));
        lines.add(Component.literal("As long as an Obliteration Furnace is burning, killing")
                .withStyle(ChatFormatting.DARK_PURPLE));
        lines.add(Component.literal("a mob with this sword bans it from spawning anywhere.")
                .withStyle(ChatFormatting.DARK_PURPLE));
        lines.add(Component.literal("Very efficient to stop an alien invasion.")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        super.appendHoverText(stack, context, lines, flag);
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The normal sword hit runs first, then the obliteration hook; the hook does not change
        // the returned result.
        boolean result = super.hurtEnemy(stack, target, attacker);
        ObliterationEvents.onObliteratorHit(target, attacker);
        return result;
    }
}
