// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Stand-in: reads loot_table_id, random_chance, inverted, any_of and all_of; any other condition type holds. */
    Codec<LootItemCondition> DIRECT_CODEC = Codec.of(c -> c instanceof Json j ? j.json : new JsonObject(), LootItemCondition::fromJson);

    private static LootItemCondition fromJson(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        String type = o.has("condition") ? o.get("condition").getAsString() : "";
        Predicate<LootContext> p = switch (type.contains(":") ? type : "minecraft:" + type) {
            case "neoforge:loot_table_id" -> { ResourceLocation id = ResourceLocation.parse(o.get("loot_table_id").getAsString()); yield c -> id.equals(c.getQueriedLootTableId()); }
            case "minecraft:random_chance" -> { float ch = o.get("chance").getAsFloat(); yield c -> c.getRandom().nextFloat() < ch; }
            case "minecraft:inverted" -> fromJson(o.get("term")).negate();
            case "minecraft:any_of", "minecraft:all_of" -> {
                List<LootItemCondition> terms = new ArrayList<>();
                o.getAsJsonArray("terms").forEach(t -> terms.add(fromJson(t)));
                boolean any = type.endsWith("any_of");
                yield c -> any ? terms.stream().anyMatch(t -> t.test(c)) : terms.stream().allMatch(t -> t.test(c));
            }
            default -> c -> true;
        };
        return new Json(o, p);
    }

    record Json(JsonObject json, Predicate<LootContext> predicate) implements LootItemCondition {
        public boolean test(LootContext c) { return predicate.test(c); }
    }
}
