// Stand-in for DataFixerUpper's com.mojang.serialization.JsonOps, written from the mod's calls; not the game's code.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();
    protected JsonOps() {}
    @Override public JsonElement toJson(JsonElement value) { return value; }
}
