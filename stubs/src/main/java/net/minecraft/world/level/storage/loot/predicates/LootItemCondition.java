// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Stand-in: reads loot_table_id, random_chance, inverted, any_of, all_of, and the block tables' match_tool (the tool's
     *  enchantments at a min level), block_state_property and survives_explosion; any other condition type holds. */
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
            case "minecraft:match_tool" -> {
                // Only the tool's enchantments list is read, each entry one enchantment id with a
                // min level; the game's item predicate can also test the item, count, components
                // and a max level.
                List<JsonElement> wanted = o.getAsJsonObject("predicate").getAsJsonObject("predicates").getAsJsonArray("minecraft:enchantments").asList();
                yield c -> wanted.stream().map(JsonElement::getAsJsonObject).allMatch(w -> {
                    ResourceKey<Enchantment> id = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(w.get("enchantments").getAsString()));
                    Holder<Enchantment> ench = c.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(id);
                    return EnchantmentHelper.getItemEnchantmentLevel(ench, c.getParamOrNull(LootContextParams.TOOL)) >= w.getAsJsonObject("levels").get("min").getAsInt();
                });
            }
            case "minecraft:block_state_property" -> {
                ResourceLocation block = ResourceLocation.parse(o.get("block").getAsString());
                Set<Map.Entry<String, JsonElement>> values = o.getAsJsonObject("properties").entrySet();
                yield c -> {
                    BlockState s = c.getParamOrNull(LootContextParams.BLOCK_STATE);
                    return BuiltInRegistries.BLOCK.getKey(s.getBlock()).equals(block) && values.stream().allMatch(v -> {
                        Property<?> prop = s.getBlock().getStateDefinition().getProperty(v.getKey());
                        // Each property value must be a plain string matched exactly; the game's
                        // state predicate also accepts a min/max range object.
                        return prop.getValue(v.getValue().getAsString()).equals(Optional.of(s.getValue(prop)));
                    });
                };
            }
            case "minecraft:survives_explosion" -> LootContext::survivesExplosion;
            default -> c -> true;
        };
        return new Json(o, p);
    }

    record Json(JsonObject json, Predicate<LootContext> predicate) implements LootItemCondition {
        public boolean test(LootContext c) { return predicate.test(c); }
    }
}
