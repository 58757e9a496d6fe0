// Stand-in for Minecraft's net.minecraft.network.chat.Component, written from the mod's calls; not the game's code.
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends com.mojang.brigadier.Message {
    @Override String getString();

    static MutableComponent empty() { return new MutableComponent(null, "", new Object[0]); }
    static MutableComponent literal(String text) { return new MutableComponent(null, text, new Object[0]); }
    static MutableComponent translatable(String key) { return new MutableComponent(key, null, new Object[0]); }
    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) { return new MutableComponent(key, fallback, args); }
}
