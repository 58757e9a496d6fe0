// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, AttributeInstance> instances;

    AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }

    private AttributeInstance getAttributeInstance(Holder<Attribute> a) {
        AttributeInstance i = instances.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return i;
    }

    public double getValue(Holder<Attribute> a) { return getAttributeInstance(a).getValue(); }
    public double getBaseValue(Holder<Attribute> a) { return getAttributeInstance(a).getBaseValue(); }
    public boolean hasAttribute(Holder<Attribute> a) { return instances.containsKey(a); }

    @Nullable
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> a) {
        AttributeInstance t = instances.get(a);
        if (t == null) return null;
        AttributeInstance i = new AttributeInstance(a, onDirty);
        i.replaceFrom(t);
        return i;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> builder = new LinkedHashMap<>();

        public Builder() {}

        public Builder add(Holder<Attribute> a) { return add(a, a.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> a, double value) {
            // Never frozen, unlike the game's builder.
            AttributeInstance i = new AttributeInstance(a, x -> {});
            i.setBaseValue(value);
            builder.put(a, i);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(builder); }
    }
}
