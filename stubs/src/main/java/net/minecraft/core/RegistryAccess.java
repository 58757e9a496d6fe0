// Stand-in for Minecraft's net.minecraft.core.RegistryAccess, written from the mod's calls; not the game's code.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    // The one stand-in instance: every registry (built-in or data-driven) resolves through BuiltInRegistries.getOrCreate.
    RegistryAccess STANDIN = new RegistryAccess() {};

    /**
     * An unknown key creates an empty registry here; the game throws instead.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return (Registry<E>) BuiltInRegistries.getOrCreate((ResourceKey) key); }
    @Override default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return Optional.of(this.<T>registryOrThrow(key).asLookup()); }
}
