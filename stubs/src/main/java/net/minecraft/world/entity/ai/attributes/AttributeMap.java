// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> a) {
        // The no-op listener means changes made through these instances are never recorded for
        // syncing, unlike the game's AttributeMap, which tracks changed attributes so they can be
        // sent to clients.
        return attributes.computeIfAbsent(a, h -> supplier.createInstance(i -> {}, h));
    }

    public boolean hasAttribute(Holder<Attribute> a) { return attributes.get(a) != null || supplier.hasAttribute(a); }
    public double getValue(Holder<Attribute> a) { AttributeInstance i = attributes.get(a); return i != null ? i.getValue() : supplier.getValue(a); }
    public double getBaseValue(Holder<Attribute> a) { AttributeInstance i = attributes.get(a); return i != null ? i.getBaseValue() : supplier.getBaseValue(a); }



    public ListTag save() {
        ListTag list = new ListTag();
        attributes.forEach((a, i) -> {
            if (i == null || a.unwrapKey().isEmpty()) return;
            CompoundTag t = new CompoundTag();
            t.putString("id", a.unwrapKey().get().location().toString());
            t.putDouble("base", i.getBaseValue());
            ListTag mods = new ListTag();
            for (AttributeModifier m : i.getPermanentModifiers()) {
                CompoundTag mt = new CompoundTag();
                mt.putString("id", m.id().toString());
                mt.putDouble("amount", m.amount());
                mt.putString("operation", m.operation().name());
                mods.add(mt);
            }
            t.put("modifiers", mods);
            list.add(t);
        });
        return list;
    }

    public void load(ListTag list) {
        for (int n = 0; n < list.size(); n++) {
            CompoundTag t = list.getCompound(n);
            for (Holder<Attribute> a : Attributes.ALL) {
                // Only attributes declared in this stub's Attributes class can match, unlike the
                // game, which looks the id up in the attribute registry, so other registered
                // attributes load there but are silently skipped here.
                if (!a.unwrapKey().get().location().toString().equals(t.getString("id"))) continue;
                AttributeInstance i = getInstance(a);
                if (i == null) continue;
                i.setBaseValue(t.getDouble("base"));
                ListTag mods = t.getList("modifiers", Tag.TAG_COMPOUND);
                for (int k = 0; k < mods.size(); k++) {
                    CompoundTag mt = mods.getCompound(k);
                    i.addOrReplacePermanentModifier(new AttributeModifier(ResourceLocation.parse(mt.getString("id")),
                            mt.getDouble("amount"), AttributeModifier.Operation.valueOf(mt.getString("operation"))));
                }
            }
        }
    }
}
