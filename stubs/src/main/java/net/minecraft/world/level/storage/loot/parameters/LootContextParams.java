// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParams, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    /**
     * Only these six exist here; the game also has damage_source, attacking_entity and others.
     */
    public static final LootContextParam<Entity> THIS_ENTITY = p("this_entity");
    public static final LootContextParam<Vec3> ORIGIN = p("origin");
    public static final LootContextParam<BlockEntity> BLOCK_ENTITY = p("block_entity");
    public static final LootContextParam<ItemStack> TOOL = p("tool");
    public static final LootContextParam<BlockState> BLOCK_STATE = p("block_state");
    public static final LootContextParam<Float> EXPLOSION_RADIUS = p("explosion_radius");

    private static <T> LootContextParam<T> p(String id) { return new LootContextParam<>(ResourceLocation.withDefaultNamespace(id)); }
}
