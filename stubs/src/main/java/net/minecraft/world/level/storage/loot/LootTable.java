// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.LootModifierManager;

// Stand-in: only the block tables the mod ships (data/<ns>/loot_table/blocks/) are read: each pool whose conditions
// hold gives its item entries through their set_count and explosion_decay functions. Other tables (vanilla, chests)
// are not loaded and yield nothing of their own. NeoForge's global loot modifiers (the mod's) are then applied with
// the table's id, as the game does at the end of generation.
public class LootTable {
    private final ResourceLocation id;
    @Nullable private final JsonObject json;

    public LootTable(ResourceLocation id) { this(id, null); }
    private LootTable(ResourceLocation id, @Nullable JsonObject json) { this.id = id; this.json = json; }
    public static LootTable of(ResourceKey<LootTable> key) { return new LootTable(key.location()); }

    private static final Map<ResourceLocation, Optional<LootTable>> BLOCK_TABLES = new HashMap<>();

    /** Stand-in: the block's table, data/<ns>/loot_table/blocks/<path>.json on the classpath (read once), or null where there is none. */
    @Nullable public static LootTable forBlock(ResourceLocation block) {
        return BLOCK_TABLES.computeIfAbsent(block, b -> Optional.ofNullable(readBlockTable(b))).orElse(null);
    }

    @Nullable private static LootTable readBlockTable(ResourceLocation block) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(block.getNamespace(), "blocks/" + block.getPath());
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream("data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json")) {
            return in == null ? null : new LootTable(id, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        LootContext context = new LootContext(params, params.getLevel().getRandom(), id);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        if (json != null) for (JsonElement pool : json.getAsJsonArray("pools")) {
            if (!holds(pool.getAsJsonObject(), context)) continue;
            // Every entry is given once per pool here; the game rolls the pool's rolls count and
            // picks one weighted entry per roll.
            for (JsonElement e : pool.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                // Entry conditions are not checked here; the game skips an entry whose conditions
                // fail.
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
                if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions"))
                    if (holds(f.getAsJsonObject(), context)) apply(f.getAsJsonObject(), stack, context);
                loot.add(stack);
            }
        }
        return LootModifierManager.apply(loot, context);
    }

    private static boolean holds(JsonObject o, LootContext context) {
        return !o.has("conditions") || o.getAsJsonArray("conditions").asList().stream()
                .allMatch(c -> LootItemCondition.DIRECT_CODEC.parseJson(c).test(context));
    }

    /** set_count (a number or a uniform {min, max}, added to the count with "add") and explosion_decay (each item kept if it survives). */
    private static void apply(JsonObject f, ItemStack stack, LootContext context) {
        // Functions other than these two are skipped here; the game applies every listed function.
        switch (f.get("function").getAsString()) {
            case "minecraft:set_count" -> {
                JsonElement n = f.get("count");
                int min = n.isJsonPrimitive() ? n.getAsInt() : n.getAsJsonObject().get("min").getAsInt();
                int max = n.isJsonPrimitive() ? min : n.getAsJsonObject().get("max").getAsInt();
                int base = f.has("add") && f.get("add").getAsBoolean() ? stack.getCount() : 0;
                stack.setCount(base + min + context.getRandom().nextInt(max - min + 1));
            }
            case "minecraft:explosion_decay" -> {
                int kept = 0;
                for (int i = 0; i < stack.getCount(); i++) if (context.survivesExplosion()) kept++;
                stack.setCount(kept);
            }
        }
    }
}
