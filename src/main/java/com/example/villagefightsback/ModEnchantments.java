/*
 * Turns the levels of the vanilla Density, Breach and Wind Burst enchantments on an item stack
 * into combat numbers. Each mechanic looks up the enchantment's registry holder through the
 * entity's level registries, reads the stack's level and scales it, so a stack without the
 * enchantment gives level 0.
 */
package com.example.villagefightsback;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public final class ModEnchantments {

    private ModEnchantments() {}

    // ===== References =====

    public static final ResourceKey<Enchantment> DENSITY = Enchantments.DENSITY;
    public static final ResourceKey<Enchantment> BREACH = Enchantments.BREACH;
    public static final ResourceKey<Enchantment> WIND_BURST = Enchantments.WIND_BURST;

    // ===== Holder lookup =====

    public static Holder<Enchantment> holder(RegistryAccess access, ResourceKey<Enchantment> key) {
        // Both lookups throw rather than return empty when the registry or key is absent.
        return access.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    public static Holder<Enchantment> holder(LivingEntity ent, ResourceKey<Enchantment> key) {
        return holder(ent.level().registryAccess(), key);
    }

    // ===== Level Helper =====

    private static int levelOf(LivingEntity holder, ResourceKey<Enchantment> key, ItemStack stack) {
        Holder<Enchantment> ench = holder(holder, key);
        return EnchantmentHelper.getItemEnchantmentLevel(ench, stack);
    }

    // ===== Mechanics =====

    public static float getDensityBonusPerFall(LivingEntity holder, ItemStack stack) {
        int lvl = levelOf(holder, DENSITY, stack);
        // Linear in level: level 4 gives 2.0 and level 0 gives 0.
        return 0.5f * lvl;
    }

    public static float getBreachFraction(LivingEntity holder, ItemStack stack) {
        int lvl = levelOf(holder, BREACH, stack);
        // No cap is applied, so level 7 gives 1.05, which is above a whole fraction.
        return 0.15f * lvl;
    }

    public static double getWindBurstLaunch(LivingEntity holder, ItemStack stack) {
        int lvl = levelOf(holder, WIND_BURST, stack);
        // Only levels 1 to 3 are mapped; level 0 and any level above 3 fall through to 0.0.
        return switch (lvl) {
            case 3 -> 2.2;
            case 2 -> 1.75;
            case 1 -> 1.2;
            default -> 0.0;
        };
    }

    // ===== Holder lookup from a provider =====

    public static Holder<Enchantment> holder(HolderLookup.Provider provider, ResourceKey<Enchantment> key) {
        // Same lookup as the RegistryAccess overload, for callers that hold only a provider.
        return provider.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }
}
