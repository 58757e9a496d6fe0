/*
 * A global loot modifier read from data through CODEC, which takes the usual conditions plus a
 * float chance. Each time a loot table is rolled, doApply first checks that the table id lies in
 * the minecraft namespace under chests/village/. It then draws a random float, and only when that
 * draw is below chance does it add one Limbo potion to the generated items.
 */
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
 * Adds one {@link ModItems#LIMBO_POTION} to vanilla loot tables
 * under {@code chests/village/} with {@code chance} probability.
 */
public class LimboPotionLootModifier extends LootModifier {

    /**
     * codecStart reads the conditions. The chance field is required, so a data entry without it
     * fails to decode.
     */
    public static final MapCodec<LimboPotionLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst)
                    .and(Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance))
                    .apply(inst, LimboPotionLootModifier::new));

    private final float chance;

    protected LimboPotionLootModifier(LootItemCondition[] conditions, float chance) {
        super(conditions);
        this.chance = chance;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot,
                                                  LootContext context) {
        // The queried table id can be null, so it is checked before its namespace is read.
        ResourceLocation table = context.getQueriedLootTableId();
        // nextFloat lies in [0, 1). With chance 0.25, a potion is added when the draw is below
        // 0.25, about one village chest in four; a chance of 0 never adds one, and a chance of 1
        // or more always does.
        if (table != null && "minecraft".equals(table.getNamespace())
                && table.getPath().startsWith("chests/village/")
                && context.getRandom().nextFloat() < chance) {
            generatedLoot.add(new ItemStack(ModItems.LIMBO_POTION.get()));
        }
        // The same list is returned, with or without the added potion.
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
