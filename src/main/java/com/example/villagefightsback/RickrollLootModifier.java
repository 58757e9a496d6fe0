package com.example.villagefightsback;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Sprinkles a Rickroll Painting into village loot. This modifier matches vanilla chest loot tables
 * under "minecraft:chests/village/…", plus any chest loot table under this mod's own namespace,
 * with the configured chance.
 */
public class RickrollLootModifier extends LootModifier {

    /**
     * The JSON carries the usual conditions list plus a float "chance". Because nextFloat is in
     * [0, 1), a chance of 0 never adds the painting and a chance of 1 or more always does.
     */
    public static final MapCodec<RickrollLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> LootModifier.codecStart(inst)
            .and(Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance))
            .apply(inst, RickrollLootModifier::new));

    private final float chance;

    protected RickrollLootModifier(LootItemCondition[] conditions, float chance) {
        super(conditions);
        this.chance = chance;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // A roll made without a known table id never gets the painting.
        ResourceLocation table = context.getQueriedLootTableId();
        // The table check short-circuits before the random roll, so other tables draw no random
        // number here.
        if (table != null && isVillageChest(table) && context.getRandom().nextFloat() < chance) {
            generatedLoot.add(new ItemStack(ModItems.RICKROLL_PAINTING.get()));
        }
        return generatedLoot;
    }

    /** "chests/village/…" in the minecraft namespace, or any "chests/…" table in our own namespace. */
    private static boolean isVillageChest(ResourceLocation id) {
        // The trailing slash keeps the match to tables inside the village folder, not sibling
        // names that share the prefix.
        if ("minecraft".equals(id.getNamespace())) return id.getPath().startsWith("chests/village/");
        return "thevillagefightsback".equals(id.getNamespace()) && id.getPath().startsWith("chests/");
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
