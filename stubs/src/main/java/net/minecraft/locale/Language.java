// Stand-in for Minecraft's net.minecraft.locale.Language, written from the mod's calls; not the game's code.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.resources.StandinClasspath;

// English only: every assets/<ns>/lang/en_us.json on the classpath, read once.
public class Language {
    private static volatile Language instance;
    private final Map<String, String> entries;
    private Language(Map<String, String> entries) { this.entries = entries; }
    public static Language getInstance() {
        if (instance == null) synchronized (Language.class) { if (instance == null) instance = load(); }
        return instance;
    }
    private static Language load() {
        Map<String, String> m = new HashMap<>();
        for (Map.Entry<String, byte[]> f : StandinClasspath.list("assets/").entrySet()) {
            if (!f.getKey().endsWith("/lang/en_us.json")) continue;
            try {
                JsonObject o = JsonParser.parseString(new String(f.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue().getAsString());
            } catch (RuntimeException ignored) { }
        }
        return new Language(m);
    }
    /**
     * Unlike the game, the instance never changes once loaded, so a chosen language or a resource
     * reload has no effect here.
     */
    public String getOrDefault(String key, String fallback) { return entries.getOrDefault(key, fallback); }
}
