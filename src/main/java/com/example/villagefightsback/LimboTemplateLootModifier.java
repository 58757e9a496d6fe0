/*
 * Loot modifier that may append one Limbo smithing template to the generated loot of vanilla
 * village chests. Its codec reads the usual conditions plus a float chance, and doApply rolls once
 * per generation against that chance.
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
 * Adds one {@link ModItems#LIMBO_SMITHING_TEMPLATE} to vanilla loot tables
 * under {@code chests/village/} with {@code chance} probability.
 */
public class LimboTemplateLootModifier extends LootModifier {

    /**
     * codecStart supplies the conditions field; "chance" is the only extra field and feeds the
     * constructor.
     */
    public static final MapCodec<LimboTemplateLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst)
                    .and(Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance))
                    .apply(inst, LimboTemplateLootModifier::new));

    private final float chance;

    protected LimboTemplateLootModifier(LootItemCondition[] conditions, float chance) {
        super(conditions);
        this.chance = chance;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot,
                                                  LootContext context) {
        ResourceLocation table = context.getQueriedLootTableId();
        // One roll in [0,1) per call: with chance 0.25 a roll of 0.2 adds the template and 0.3
        // does not; chance 0 never adds and 1 or more always adds. A null table id skips the roll.
        if (table != null && isVillageChest(table)
                && context.getRandom().nextFloat() < chance) {
            generatedLoot.add(new ItemStack(ModItems.LIMBO_SMITHING_TEMPLATE.get()));
        }
        return generatedLoot;
    }

    private static boolean isVillageChest(ResourceLocation id) {
        // Matches only the minecraft namespace with paths starting chests/village/, e.g.
        // minecraft:chests/village/village_weaponsmith.
        return "minecraft".equals(id.getNamespace())
                && id.getPath().startsWith("chests/village/");
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
