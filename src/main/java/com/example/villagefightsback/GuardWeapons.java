/*
 * Builds the guards' weapons lazily and caches them in static fields, handing every caller the
 * same cached ItemStack rather than a copy. The enchanted mace, crossbow and Alien Smasher depend
 * on the running server's registries. For that reason each of their getters first calls refresh,
 * which clears those three whenever the server's RegistryAccess object differs from the one they
 * were built for. The unenchanted slasher and eradicator are never cleared. Armour is made fresh
 * for each guard from that guard's level registries.
 */
package com.example.villagefightsback;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** The kit given to guards. Built lazily once a server exists so enchantments resolve. */
public final class GuardWeapons {
    private GuardWeapons() {}

    /**
     * Enchanted caches, cleared by refresh; null means not built yet for the current registries.
     */
    private static ItemStack mace;
    private static ItemStack crossbow;
    /**
     * Plain stacks with no enchantments, so they survive registry changes.
     */
    private static ItemStack slasher;
    private static ItemStack eradicator;
    /** Cached Alien Smasher: Density 3 + Wind Burst 3 + Fire Aspect 2. */
    private static ItemStack alienSmasher;
    /** Registries the enchanted stacks above were built from. */
    private static RegistryAccess builtFor;

    /** Drops the enchanted stacks when the running server's registries have changed. */
    private static void refresh() {
        // Without a server nothing is cleared and builtFor is kept.
        var server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        RegistryAccess reg = server.registryAccess();
        // Identity comparison: a new RegistryAccess instance, as from a newly started server,
        // invalidates the caches even if its contents match. On the first call builtFor is null,
        // so this branch records the registries.
        if (reg != builtFor) {
            mace = null;
            crossbow = null;
            alienSmasher = null;
            builtFor = reg;
        }
    }

    private static RegistryAccess access() {
        // Assumes a server is running; the getters call it only when their cached stack is
        // missing.
        return ServerLifecycleHooks.getCurrentServer().registryAccess();
    }

    /** A mace is always available to guards. */
    public static boolean hasMace() { return true; }

    public static ItemStack mace() {
        refresh();
        // Built once per registry set; later calls return this same stack.
        if (mace == null) {
            RegistryAccess reg = access();
            ItemStack s = new ItemStack(ModItems.MACE.get());
            s.enchant(ModEnchantments.holder(reg, ModEnchantments.DENSITY), 3);
            s.enchant(ModEnchantments.holder(reg, ModEnchantments.WIND_BURST), 3);
            s.enchant(ModEnchantments.holder(reg, Enchantments.FIRE_ASPECT), 2);
            mace = s;
        }
        return mace;
    }

    public static ItemStack crossbow() {
        refresh();
        if (crossbow == null) {
            RegistryAccess reg = access();
            ItemStack s = new ItemStack(Items.CROSSBOW);
            // Quick Charge 3 and Piercing 4 are both the vanilla maximum levels.
            s.enchant(ModEnchantments.holder(reg, Enchantments.QUICK_CHARGE), 3);
            s.enchant(ModEnchantments.holder(reg, Enchantments.PIERCING), 4);
            crossbow = s;
        }
        return crossbow;
    }

    public static ItemStack slasher() {
        // No refresh here, as the stack carries no registry-bound enchantments.
        if (slasher == null) slasher = new ItemStack(ModItems.ALIEN_SLASHER.get());
        return slasher;
    }

    public static ItemStack eradicator() {
        if (eradicator == null) eradicator = new ItemStack(ModItems.ALIEN_ERADICATOR.get());
        return eradicator;
    }

    /** See {@link ModItems#ALIEN_SMASHER}. */
    public static ItemStack alienSmasher() {
        refresh();
        if (alienSmasher == null) {
            RegistryAccess reg = access();
            ItemStack s = new ItemStack(ModItems.ALIEN_SMASHER.get());
            // Same enchantments and levels as mace(), on the Alien Smasher item.
            s.enchant(ModEnchantments.holder(reg, ModEnchantments.DENSITY), 3);
            s.enchant(ModEnchantments.holder(reg, ModEnchantments.WIND_BURST), 3);
            s.enchant(ModEnchantments.holder(reg, Enchantments.FIRE_ASPECT), 2);
            alienSmasher = s;
        }
        return alienSmasher;
    }

    /** A full emerald set with fire and blast protection, never dropped. */
    public static void equipEmeraldArmor(Mob guard) {
        equip(guard, EquipmentSlot.HEAD, ModArmor.EMERALD_HELMET.get());
        equip(guard, EquipmentSlot.CHEST, ModArmor.EMERALD_CHESTPLATE.get());
        equip(guard, EquipmentSlot.LEGS, ModArmor.EMERALD_LEGGINGS.get());
        equip(guard, EquipmentSlot.FEET, ModArmor.EMERALD_BOOTS.get());
    }

    private static void equip(Mob guard, EquipmentSlot slot,
                              Item piece) {
        // Uses the guard's level registries instead of the server cache, and a new stack per slot,
        // so pieces are never shared between guards.
        RegistryAccess reg = guard.level().registryAccess();
        ItemStack s = new ItemStack(piece);
        s.enchant(ModEnchantments.holder(reg, Enchantments.FIRE_PROTECTION), 4);
        s.enchant(ModEnchantments.holder(reg, Enchantments.BLAST_PROTECTION), 4);
        guard.setItemSlot(slot, s);
        // Drop chance 0 keeps the armour from dropping on death.
        guard.setDropChance(slot, 0f);
    }
}
