// Stand-in for Minecraft's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

// Stand-in: a set loot table is rolled (LootTable.getRandomItems: the global loot modifiers) the first time the slots are read.
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    @Nullable protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;
    private final List<ItemStack> items;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        items = java.util.Arrays.asList(new ItemStack[size]);
        java.util.Collections.fill(items, ItemStack.EMPTY);
    }
    @Override protected List<ItemStack> getItems() { return items; }
    @Nullable public ResourceKey<LootTable> getLootTable() { return lootTable; }
    public void setLootTable(@Nullable ResourceKey<LootTable> table) { lootTable = table; }
    public void setLootTable(@Nullable ResourceKey<LootTable> table, long seed) { lootTable = table; lootTableSeed = seed; }

    public void unpackLootTable(@Nullable Player player) {
        if (lootTable == null || !(level instanceof ServerLevel sl)) return;
        ResourceKey<LootTable> key = lootTable;
        lootTable = null;
        LootParams.Builder b = new LootParams.Builder(sl).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition));
        if (player != null) b.withParameter(LootContextParams.THIS_ENTITY, player);
        int slot = 0;
        // Puts the rolled stacks into the first empty slots in order and ignores lootTableSeed and
        // the player's luck; the game's LootTable.fill uses the seed, adds luck and spreads the
        // stacks over random empty slots, splitting some.
        for (ItemStack s : LootTable.of(key).getRandomItems(b.create(null))) {
            while (slot < items.size() && !items.get(slot).isEmpty()) slot++;
            if (slot >= items.size()) break;
            items.set(slot++, s);
        }
        setChanged();
    }
    @Override public ItemStack getItem(int slot) { unpackLootTable(null); return super.getItem(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { unpackLootTable(null); return super.removeItem(slot, amount); }
    @Override public void setItem(int slot, ItemStack stack) { unpackLootTable(null); super.setItem(slot, stack); }
    @Override public void startOpen(Player player) { unpackLootTable(player); }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (lootTable != null) {
            tag.putString("LootTable", lootTable.location().toString());
            if (lootTableSeed != 0) tag.putLong("LootTableSeed", lootTableSeed);
        } else saveItems(tag, registries);
    }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ResourceLocation id = tag.contains("LootTable") ? ResourceLocation.tryParse(tag.getString("LootTable")) : null;
        if (id != null) {
            lootTable = ResourceKey.create(Registries.LOOT_TABLE, id);
            lootTableSeed = tag.getLong("LootTableSeed");
        } else {
            lootTable = null;
            loadItems(tag, registries);
        }
    }
}
