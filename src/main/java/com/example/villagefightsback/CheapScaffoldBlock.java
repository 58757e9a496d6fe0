package com.example.villagefightsback;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ScaffoldingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Cheapgent's staircase block: a dedicated scaffolding variant.
 *
 * Each newly placed block is registered with {@link CheapScaffoldManager}, which removes it
 * again once its batch's {@link CheapScaffoldManager#LIFETIME} has passed (if it is still there).
 */
public class CheapScaffoldBlock extends ScaffoldingBlock {

    public CheapScaffoldBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Only a genuine placement starts the clock; shape updates leave it alone.
        if (!level.isClientSide && !oldState.is(this)) {
            // Only the server side reaches here, and the manager needs the dimension and game
            // time.
            CheapScaffoldManager.track((ServerLevel) level, pos);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Like the inherited scaffolding tick, but at distance 7 the block is removed
        // without dropping anything.
        int dist = getDistance(level, pos);
        // BOTTOM marks a supported block not standing on another cheap scaffold.
        boolean bottom = dist > 0 && !level.getBlockState(pos.below()).is(this);
        BlockState updated = state.setValue(DISTANCE, dist).setValue(BOTTOM, bottom);
        // Distance 7 means unsupported; removeBlock clears it with no drops, unlike the inherited
        // tick.
        if (dist == 7) {
            level.removeBlock(pos, false);
        } else if (state != updated) {
            level.setBlock(pos, updated, 3);
        }
    }

    /** Only a Silk Touch tool yields the block itself; otherwise it drops nothing. */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        ItemStack tool = params.getOptionalParameter(LootContextParams.TOOL);
        // No tool means level 0, so the block drops nothing.
        int silkTouch = tool == null ? 0 : EnchantmentHelper.getItemEnchantmentLevel(
                params.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH),
                tool);

        return silkTouch > 0 ? List.of(new ItemStack(this)) : List.of();
    }

    @Override
    public boolean canDropFromExplosion(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        // Explosions never drop it, with or without Silk Touch.
        return false;
    }

    @Override public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return true; }

    /**
     * Flammability and spread speed share the value 60.
     */
    @Override public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 60; }

    @Override public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 60; }
}
