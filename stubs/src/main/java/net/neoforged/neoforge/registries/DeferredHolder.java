// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return create(ResourceKey.create(registryKey, id));
    }
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    private Holder<R> bind() {
        if (holder == null) {
            Registry<R> registry = BuiltInRegistries.getOrCreate(key.registryKey());
            holder = registry.getHolder(key).filter(Holder::isBound).orElse(null);
        }
        return holder;
    }

    @Override public R value() {
        Holder<R> h = bind();
        if (h == null) throw new IllegalStateException("Trying to access unbound value: " + key);
        return h.value();
    }
    @SuppressWarnings("unchecked")
    @Override public T get() { return (T) value(); }
    @Override public boolean isBound() { return bind() != null; }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public ResourceLocation getId() { return key.location(); }
    public ResourceKey<R> getKey() { return key; }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof Holder<?> h && h.unwrapKey().map(k -> k == key).orElse(false);
    }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
