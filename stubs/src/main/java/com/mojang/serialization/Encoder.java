// Stand-in for DataFixerUpper's com.mojang.serialization.Encoder, written from the mod's calls; not the game's code.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Encoder<A> {
    JsonElement toJson(A value);
}
