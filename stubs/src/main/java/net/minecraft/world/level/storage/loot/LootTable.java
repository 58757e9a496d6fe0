// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.loot.LootModifierManager;

// Stand-in: vanilla loot tables are not loaded, so a table yields nothing of its own; NeoForge's global loot
// modifiers (the mod's) are then applied with the table's id, as the game does at the end of generation.
public class LootTable {
    private final ResourceLocation id;

    public LootTable(ResourceLocation id) { this.id = id; }
    public static LootTable of(ResourceKey<LootTable> key) { return new LootTable(key.location()); }
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        return LootModifierManager.apply(new ObjectArrayList<>(), new LootContext(params, params.getLevel().getRandom(), id));
    }
}
