// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType, written from the mod's calls; not the game's code.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        public DataComponentType<T> build() { return new DataComponentType<>() {}; }
    }
}
