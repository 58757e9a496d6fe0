// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient, written from the mod's calls; not the game's code.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);
    private final List<Item> items;
    @Nullable private final TagKey<Item> tag;

    private Ingredient(List<Item> items, @Nullable TagKey<Item> tag) { this.items = items; this.tag = tag; }

    public static Ingredient of(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toList(), null); }

    /**
     * An ingredient with no items, such as EMPTY, matches no stack here, while Minecraft's test
     * returns true for an empty stack in that case.
     */
    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (tag != null && stack.is(tag)) return true;
        return items.contains(stack.getItem());
    }
}
