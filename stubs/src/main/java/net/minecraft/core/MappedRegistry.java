// Stand-in for Minecraft's net.minecraft.core.MappedRegistry, written from the mod's calls; not the game's code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    @Nullable private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byIndex = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }
    // defaultId: like the game's defaulted registries (BLOCK -> air ...): unknown ids/values map to it.
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId) { this.key = key; this.defaultId = defaultId; }

    /**
     * Registering an id that is already present rebinds its reference to the new value and drops
     * the old value from the reverse map, unlike the game, which throws on a duplicate key; this
     * stub also has no freeze, so registration works at any time.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        Holder.Reference<T> ref = byId.get(k.location());
        if (ref == null) { ref = new Holder.Reference<>(k, value); byId.put(k.location(), ref); byIndex.add(ref); }
        else { if (ref.isBound()) byValue.remove(ref.value()); ref.bindValue(value); }
        byValue.put(value, ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r.key().location() : defaultId; }
    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    @Override public T get(ResourceLocation id) {
        Holder.Reference<T> r = id == null ? null : byId.get(id);
        if ((r == null || !r.isBound()) && defaultId != null && !defaultId.equals(id)) return get(defaultId);
        return r != null && r.isBound() ? r.value() : null;
    }
    @Override public Optional<T> getOptional(ResourceLocation id) { Holder.Reference<T> r = id == null ? null : byId.get(id); return r != null && r.isBound() ? Optional.of(r.value()) : Optional.empty(); }
    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.location())); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Set<ResourceLocation> keySet() { return new LinkedHashSet<>(byId.keySet()); }
    @Override public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byIndex).stream().filter(Holder.Reference::isBound); }
    @Override public Iterator<T> iterator() { return holders().map(Holder::value).iterator(); }
    @Override public HolderLookup.RegistryLookup<T> asLookup() {
        return new HolderLookup.RegistryLookup<>() {
            public Stream<Holder.Reference<T>> listElements() { return holders(); }
            public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
        };
    }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
