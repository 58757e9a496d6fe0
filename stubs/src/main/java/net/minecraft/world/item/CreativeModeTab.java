// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {

    CreativeModeTab(Builder b) { }

    public static Builder builder() { return new Builder(); }

    /**
     * Every setter ignores its argument and build keeps nothing, unlike Minecraft's builder, which
     * stores the title, icon and display items.
     */
    public static class Builder {
        public Builder title(Component c) { return this; }
        public Builder icon(Supplier<ItemStack> s) { return this; }
        public Builder displayItems(DisplayItemsGenerator g) { return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }

    public record ItemDisplayParameters(boolean hasPermissions, HolderLookup.Provider holders) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters params, Output output); }

    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);
        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS }
}
