/*
 * Stores a held soul's record in a stack's custom data under one nested tag and reads it back for
 * the item's name and tooltip. of builds that tag from a LimboData.Entry; hold extracts it, and
 * token, holdName, typeId and isSoulGravel all read through hold, so a stack without the tag reads
 * as null or an empty string. getName and appendHoverText use those readers to show the soul's
 * name and whether it is a storm piece.
 */
package com.example.villagefightsback;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

/**
 * Block item for Limbo gravel that carries a held soul in its custom
 * data component.
 */
public class LimboSoulGravelItem extends BlockItem {

    /**
     * Key of the nested compound inside the custom data root; of writes it and every reader looks
     * it up.
     */
    private static final String HOLD = "LimboHold";

    public LimboSoulGravelItem(Item.Properties properties) {
        super(ModBlocks.LIMBO_GRAVEL.get(), properties);
    }

    /** Builds a soul gravel stack holding the given entry. */
    public static ItemStack of(LimboData.Entry e) {
        ItemStack stack = new ItemStack(ModBlocks.LIMBO_SOUL_GRAVEL.get());
        CompoundTag t = new CompoundTag();
        t.putUUID("token", e.token);
        t.putUUID("creature", e.creature);
        t.putString("dim", e.originDim.location().toString());
        // A null entry name is stored as an empty string, which getName treats as no name and
        // falls back to the translated item name.
        t.putString("name", e.name == null ? "" : e.name);
        t.putString("type", e.typeId);
        t.putFloat("maxhp", e.maxHealth);
        t.putBoolean("storm", e.stormPart);
        // update starts from CustomData.EMPTY when the stack has none and copies the existing
        // root, so other custom data keys stay alongside the hold tag.
        stack.update(DataComponents.CUSTOM_DATA, CustomData.EMPTY, cd -> {
            CompoundTag root = cd.copyTag();
            root.put(HOLD, t);
            return CustomData.of(root);
        });
        return stack;
    }

    /** True if the stack is a soul-charged item. */
    public static boolean isSoulGravel(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof LimboSoulGravelItem
                && hold(stack) != null;
    }

    public static CompoundTag hold(ItemStack stack) {
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null) return null;
        // copyTag yields a copy, so changes to the returned compound do not write back to the
        // stack.
        CompoundTag root = cd.copyTag();
        return root.contains(HOLD) ? root.getCompound(HOLD) : null;
    }

    public static UUID token(ItemStack stack) {
        CompoundTag t = hold(stack);
        // Null when there is no hold tag or it has no token UUID.
        return t != null && t.hasUUID("token") ? t.getUUID("token") : null;
    }

    public static String holdName(ItemStack stack) {
        CompoundTag t = hold(stack);
        return t == null ? "" : t.getString("name");
    }

    public static String typeId(ItemStack stack) {
        CompoundTag t = hold(stack);
        return t == null ? "" : t.getString("type");
    }

    @Override
    public Component getName(ItemStack stack) {
        // Example: a hold named Zombie renders as "Zombie's Soul" in dark purple; an empty or
        // missing name uses the translation key.
        String n = holdName(stack);
        if (!n.isEmpty()) {
            return Component.literal(n)
                    .append(Component.literal("'s Soul"))
                    .withStyle(ChatFormatting.DARK_PURPLE);
        }
        return Component.translatable(getDescriptionId(stack));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        CompoundTag t = hold(stack);
        // The storm flag picks between the two-line storm text and the single generic line; a
        // stack with no hold tag gets the generic line.
        if (t != null && t.getBoolean("storm")) {
            tooltip.add(Component.literal("A piece of a banished Wither Storm.")
                    .withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("Break any piece and the whole storm returns.")
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.literal("A soul held in Limbo. Free it and it returns.")
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
