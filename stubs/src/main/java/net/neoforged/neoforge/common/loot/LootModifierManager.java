// Stand-in for NeoForge's net.neoforged.neoforge.common.loot.LootModifierManager, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.StandinClasspath;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

// Stand-in note: the host calls loadFromClasspath() once; loot generation calls apply() with every loaded modifier.
public final class LootModifierManager {
    private static final List<IGlobalLootModifier> MODIFIERS = new ArrayList<>();

    private LootModifierManager() {}


    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier m : MODIFIERS) loot = m.apply(loot, context);
        return loot;
    }

    /** Reads data/neoforge/loot_modifiers/global_loot_modifiers.json (every namespace) and the modifier files it lists. */
    public static int loadFromClasspath() {
        MODIFIERS.clear();
        Map<String, byte[]> files = StandinClasspath.list("data/");
        Set<String> entries = new LinkedHashSet<>();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            if (!f.getKey().endsWith("data/neoforge/loot_modifiers/global_loot_modifiers.json")) continue;
            JsonObject json = parse(f.getValue()).getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
            json.getAsJsonArray("entries").forEach(e -> entries.add(e.getAsString()));
        }
        for (String entry : entries) {
            ResourceLocation id = ResourceLocation.parse(entry);
            byte[] bytes = files.get("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            // Throws on an absent or unparsable file; NeoForge's manager logs the entry and skips
            // it.
            if (bytes == null) throw new IllegalStateException("Missing loot modifier file for " + id);
            JsonObject json = parse(bytes).getAsJsonObject();
            MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown loot modifier type in " + id + ": " + json.get("type"));
            MODIFIERS.add(codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
        }
        return MODIFIERS.size();
    }

    private static JsonElement parse(byte[] bytes) { return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)); }
}
