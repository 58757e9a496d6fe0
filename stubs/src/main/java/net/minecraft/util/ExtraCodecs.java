// Stand-in for Minecraft's net.minecraft.util.ExtraCodecs, written from the mod's calls; not the game's code.
package net.minecraft.util;

import com.mojang.serialization.Codec;

public final class ExtraCodecs {
    public static final Codec<Integer> NON_NEGATIVE_INT = Codec.intRange(0, Integer.MAX_VALUE);
    private ExtraCodecs() {}
}
