// Stand-in for Minecraft's net.minecraft.advancements.StandinAdvancements, written from the mod's calls; not the game's code.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.StandinClasspath;

// Stand-in helper (no game counterpart): the advancements the host loaded, which SimpleCriterionTrigger.trigger scans.
public final class StandinAdvancements {
    private static final Map<ResourceLocation, AdvancementHolder> ALL = new LinkedHashMap<>();
    private StandinAdvancements() {}

    public static synchronized void add(AdvancementHolder h) { ALL.put(h.id(), h); }
    @Nullable public static synchronized AdvancementHolder get(ResourceLocation id) { return ALL.get(id); }
    public static synchronized Collection<AdvancementHolder> all() { return java.util.List.copyOf(ALL.values()); }

    // Reads data/<ns>/advancement/**.json; criteria whose trigger is registered in TRIGGER_TYPE are decoded with its codec.
    public static synchronized int loadFromClasspath() {
        int n = 0;
        for (Map.Entry<String, byte[]> f : StandinClasspath.list("data/").entrySet()) {
            String[] p = f.getKey().split("/", 4);
            // The game reads advancements only from the advancement folder, while this stub also
            // takes the older advancements folder name.
            if (p.length < 4 || !(p[2].equals("advancement") || p[2].equals("advancements")) || !p[3].endsWith(".json")) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(p[1], p[3].substring(0, p[3].length() - 5));
            JsonObject json = JsonParser.parseString(new String(f.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
            if (json.has("criteria")) for (Map.Entry<String, JsonElement> c : json.getAsJsonObject("criteria").entrySet()) {
                JsonObject cj = c.getValue().getAsJsonObject();
                CriterionTrigger<?> trig = BuiltInRegistries.TRIGGER_TYPE.getOptional(ResourceLocation.parse(cj.get("trigger").getAsString())).orElse(null);
                // A criterion whose trigger is not registered is dropped here, and the advancement
                // still loads with its other criteria, whereas the game refuses to load the whole
                // advancement.
                if (trig != null) criteria.put(c.getKey(), criterion(trig, cj.has("conditions") ? cj.get("conditions") : new JsonObject()));
            }
            Optional<ResourceLocation> parent = json.has("parent") ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
            add(new AdvancementHolder(id, new Advancement(parent, criteria)));
            n++;
        }
        return n;
    }
    private static <T extends CriterionTriggerInstance> Criterion<T> criterion(CriterionTrigger<T> t, JsonElement conditions) {
        return new Criterion<>(t, t.codec().parse(JsonOps.INSTANCE, conditions).getOrThrow());
    }
}
