/*
 * A block that, when a player breaks it on the server without Silk Touch on the main-hand item,
 * spawns a Limbo phantom at its position before the normal break steps run.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The eggs that fill the Limbo nests. Broken without Silk Touch, one hatches a Limbo phantom. */
public class LimboEggBlock extends Block {
    public LimboEggBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The Silk Touch holder comes from ModEnchantments.holder for this player. A level of 0
        // means no Silk Touch, which includes a bare hand, whose stack is empty, so the egg
        // hatches.
        if (level instanceof ServerLevel serverLevel && EnchantmentHelper.getItemEnchantmentLevel(
                ModEnchantments.holder(player, Enchantments.SILK_TOUCH), player.getMainHandItem()) == 0) {
            // TRIGGERED marks the spawn as caused by an event rather than by natural spawning.
            ModEntities.LIMBO_PHANTOM.get().spawn(serverLevel, pos, MobSpawnType.TRIGGERED);
        }
        // The super call runs whether or not an egg hatched, so the vanilla break steps always
        // follow.
        return super.playerWillDestroy(level, pos, state, player);
    }
}
