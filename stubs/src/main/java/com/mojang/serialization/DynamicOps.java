// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps, written from the mod's calls; not the game's code.
package com.mojang.serialization;

import com.google.gson.JsonElement;

// Stand-in: every ops converts to and from gson's JsonElement, the one format the stand-in codecs read and write.
public interface DynamicOps<T> {
    JsonElement toJson(T value);
}
