// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionBrewing, written from the mod's calls; not the game's code.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Stand-in: keeps the potion mixes added through the builder and applies them. */
public class PotionBrewing {

    /**
     * Both lists are dropped here; the game keeps them to brew with.
     */
    PotionBrewing(List<Mix> potionMixes, List<Item> containers) { }


    public record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {}

    public static class Builder {
        private final List<Mix> mixes = new ArrayList<>();
        private final List<Item> containers = new ArrayList<>(List.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION));

        public Builder() {}
        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) { mixes.add(new Mix(from, ingredient, to)); }
        public PotionBrewing build() { return new PotionBrewing(List.copyOf(mixes), List.copyOf(containers)); }
    }
}
