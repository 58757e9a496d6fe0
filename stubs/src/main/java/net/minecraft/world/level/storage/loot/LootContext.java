// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final ResourceLocation tableId;

    /** Stand-in constructor: the params, a random and the id of the table being rolled. */
    public LootContext(LootParams params, RandomSource random, ResourceLocation tableId) { this.params = params; this.random = random; this.tableId = tableId; }
    public ResourceLocation getQueriedLootTableId() { return tableId; }
    public RandomSource getRandom() { return random; }
    public ServerLevel getLevel() { return params.getLevel(); }
    @Nullable public <T> T getParamOrNull(LootContextParam<T> p) { return params.getParamOrNull(p); }
    public boolean survivesExplosion() { return params.survivesExplosion(); }
}
