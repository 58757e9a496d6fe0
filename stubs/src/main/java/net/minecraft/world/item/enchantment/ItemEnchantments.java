// Stand-in for Minecraft's net.minecraft.world.item.enchantment.ItemEnchantments, written from the mod's calls; not the game's code.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new LinkedHashMap<>(), true);
    final Map<Holder<Enchantment>, Integer> enchantments;
    final boolean showInTooltip;

    ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments, boolean showInTooltip) { this.enchantments = enchantments; this.showInTooltip = showInTooltip; }

    static Holder<Enchantment> find(Map<Holder<Enchantment>, Integer> m, Holder<Enchantment> h) {
        for (Holder<Enchantment> k : m.keySet()) if (k == h || k.value() == h.value()) return k;
        return null;
    }
    public int getLevel(Holder<Enchantment> ench) { Holder<Enchantment> k = find(enchantments, ench); return k == null ? 0 : enchantments.get(k); }
    public boolean isEmpty() { return enchantments.isEmpty(); }
    /**
     * Unlike Minecraft, equality and hash ignore showInTooltip, so two sets that differ only in
     * tooltip visibility compare equal.
     */
    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && enchantments.equals(e.enchantments); }
    @Override public int hashCode() { return enchantments.hashCode(); }
    @Override public String toString() { return "ItemEnchantments" + enchantments; }

    /** Stand-in save: id -> level. */
    public CompoundTag saveTag() {
        CompoundTag t = new CompoundTag();
        enchantments.forEach((h, l) -> h.unwrapKey().ifPresent(k -> t.putInt(k.location().toString(), l)));
        return t;
    }
    public static ItemEnchantments loadTag(CompoundTag t) {
        Mutable m = new Mutable(EMPTY);
        var reg = BuiltInRegistries.getOrCreate(Registries.ENCHANTMENT);
        // Keys that fail to parse or name no registered enchantment are skipped silently, and each
        // level goes through set, so zero or less drops the entry and anything above 255 is
        // capped.
        for (String key : t.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            if (id != null) reg.getHolder(ResourceKey.create(Registries.ENCHANTMENT, id)).ifPresent(h -> m.set(h, t.getInt(key)));
        }
        return m.toImmutable();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments;
        private final boolean showInTooltip;

        public Mutable(ItemEnchantments from) { enchantments = new LinkedHashMap<>(from.enchantments); showInTooltip = from.showInTooltip; }

        public void set(Holder<Enchantment> ench, int level) {
            Holder<Enchantment> k = find(enchantments, ench);
            if (k != null) enchantments.remove(k);
            if (level > 0) enchantments.put(ench, Math.min(level, 255));
        }
        public void upgrade(Holder<Enchantment> ench, int level) { if (level > getLevel(ench)) set(ench, level); }
        public int getLevel(Holder<Enchantment> ench) { Holder<Enchantment> k = find(enchantments, ench); return k == null ? 0 : enchantments.get(k); }
        public ItemEnchantments toImmutable() { return new ItemEnchantments(new LinkedHashMap<>(enchantments), showInTooltip); }
    }
}
