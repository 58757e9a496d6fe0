// Stand-in for Minecraft's net.minecraft.network.codec.StreamEncoder, written from the mod's calls; not the game's code.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buf, T value);
}
