// Stand-in for Minecraft's net.minecraft.util.ExtraCodecs, written from the mod's calls; not the game's code.
package net.minecraft.util;

import com.mojang.serialization.Codec;

public final class ExtraCodecs {
    public static final Codec<Integer> NON_NEGATIVE_INT = Codec.intRange(0, Integer.MAX_VALUE);
    public static final Codec<Integer> POSITIVE_INT = Codec.intRange(1, Integer.MAX_VALUE);
    public static final Codec<Float> POSITIVE_FLOAT = Codec.floatRange(Float.MIN_VALUE, Float.MAX_VALUE);
    private ExtraCodecs() {}
}
