// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence, written from the mod's calls; not the game's code.
package net.minecraft.util;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface FormattedCharSequence {
    // Stand-in: the plain text of the line (the game visits styled code points instead).
    String text();
}
