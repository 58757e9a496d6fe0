// Stand-in for Minecraft's net.minecraft.tags.TagKey, written from the mod's calls; not the game's code.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.StandinClasspath;

// Membership is held by id strings ("ns:path" or "#ns:tag"), resolved lazily, so no registry class init is needed.
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /**
     * The game's TagKey holds only registry and location, with members bound by registry tag
     * loading; here members live in this static map, shared by every equal key.
     */
    private static final Map<TagKey<?>, Set<String>> ENTRIES = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

    @SafeVarargs
    public static <T> TagKey<T> withDefaults(TagKey<T> tag, String... ids) { tag.addAll(java.util.Arrays.asList(ids)); return tag; }
    public void addAll(java.util.Collection<String> ids) { ENTRIES.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet()).addAll(ids); }
    public void clear() { ENTRIES.remove(this); }

    public boolean contains(Holder<T> holder) {
        ResourceLocation id = holder.unwrapKey().map(ResourceKey::location).orElseGet(() -> BuiltInRegistries.getOrCreate(registry).getResourceKey(holder.value()).map(ResourceKey::location).orElse(null));
        return id != null && containsId(id);
    }
    public boolean containsId(ResourceLocation id) { return ids(new HashSet<>()).contains(id); }
    private static volatile boolean vanillaLoaded;
    // The vanilla tag classes declare their default members in static init; make sure they ran before resolving.
    private static void vanilla() {
        if (vanillaLoaded) return;
        vanillaLoaded = true;
        for (Class<?> c : new Class<?>[]{BlockTags.class, FluidTags.class, DamageTypeTags.class, PoiTypeTags.class, StructureTags.class})
            try { Class.forName(c.getName(), true, c.getClassLoader()); } catch (ClassNotFoundException ignored) { }
    }

    private Set<ResourceLocation> ids(Set<TagKey<?>> seen) {
        vanilla();
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!seen.add(this)) return out;
        for (String e : ENTRIES.getOrDefault(this, Set.of())) {
            if (e.startsWith("#")) out.addAll(create(registry, ResourceLocation.parse(e.substring(1))).ids(seen));
            else out.add(ResourceLocation.parse(e));
        }
        return out;
    }


    // Host calls this once: reads data/<ns>/tags/<registry dir>/<name>.json from the classpath, for every registry.
    public static int loadFromClasspath() {
        vanilla();
        int n = 0;
        for (Map.Entry<String, byte[]> f : StandinClasspath.list("data/").entrySet()) {
            String p = f.getKey();
            String[] parts = p.split("/", 4);
            if (parts.length < 4 || !parts[2].equals("tags") || !p.endsWith(".json")) continue;
            String rest = parts[3].substring(0, parts[3].length() - 5);
            int slash = rest.lastIndexOf('/');
            if (slash < 0) continue;
            String dir = rest.substring(0, slash);
            ResourceLocation regId = null;
            for (ResourceLocation r : BuiltInRegistries.REGISTRY.keySet()) {
                String d = r.getNamespace().equals("minecraft") ? r.getPath() : r.getNamespace() + "/" + r.getPath();
                if (rest.startsWith(d + "/") && (regId == null || d.length() > regDir(regId).length())) regId = r;
            }
            if (regId == null) { regId = ResourceLocation.withDefaultNamespace(dir); }
            String name = rest.substring(regDir(regId).length() + 1);
            TagKey<Object> tag = create(ResourceKey.createRegistryKey(regId), ResourceLocation.fromNamespaceAndPath(parts[1], name));
            JsonObject json = JsonParser.parseString(new String(f.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Entries are added on top of the defaults unless replace is true; an object entry
            // counts by its id alone and its required flag is ignored, where the game fails
            // loading on a missing required entry.
            if (json.has("replace") && json.get("replace").getAsBoolean()) tag.clear();
            Set<String> vals = new LinkedHashSet<>();
            for (JsonElement v : json.getAsJsonArray("values")) vals.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            tag.addAll(vals);
            n++;
        }
        return n;
    }
    private static String regDir(ResourceLocation r) { return r.getNamespace().equals("minecraft") ? r.getPath() : r.getNamespace() + "/" + r.getPath(); }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
