// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper, written from the mod's calls; not the game's code.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    public static int getItemEnchantmentLevel(Holder<Enchantment> ench, ItemStack stack) { return stack.getEnchantments().getLevel(ench); }
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getOrDefault(stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }
    public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
        stack.set(stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, enchantments);
    }

    /** Stand-in: one to three random registered enchantments, levels scaled by the power given. */
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess access, Optional<?> options) {
        // Unlike Minecraft, the choice ignores the item's kind, enchantment weights,
        // incompatibilities and the options argument, and a plain book stays a book instead of
        // becoming an enchanted book.
        List<Holder<Enchantment>> all = new ArrayList<>();
        access.lookupOrThrow(Registries.ENCHANTMENT).listElements().forEach(all::add);
        if (all.isEmpty()) return stack;
        ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(getEnchantmentsForCrafting(stack));
        int n = 1 + random.nextInt(Math.max(1, Math.min(3, level / 10 + 1)));
        for (int i = 0; i < n; i++) {
            Holder<Enchantment> h = all.get(random.nextInt(all.size()));
            int max = h.value().getMaxLevel();
            m.upgrade(h, Math.max(1, Math.min(max, 1 + level * max / 30)));
        }
        setEnchantments(stack, m.toImmutable());
        return stack;
    }
}
