// Stand-in for Brigadier's com.mojang.brigadier.Message, written from the mod's calls; not Brigadier's code.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
