/*
 * Tracks each Limbo Gravel block through placement, falling and removal, and reports these to
 * LimboManager using static sets keyed by dimension id plus packed position. tick marks a position
 * as FALLING while super.tick turns the block into a falling entity, so the removal it causes is
 * not counted as a break, and records the start position in PENDING_FALL for onLand or
 * onBrokenAfterFall. playerWillDestroy marks Silk Touch breaks, which onRemove consumes, and
 * SUPPRESS gives one-shot skips. Removal of gravel that LimboData tracks goes to LimboManager;
 * untracked gravel drops the plain item.
 */
package com.example.villagefightsback;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

/**
 * A block of Limbo Gravel: a falling block with a block entity that reports
 * its placement, falls, landings and removals to LimboManager.
 */
public class LimboGravelBlock extends FallingBlock implements EntityBlock {

    public static final MapCodec<LimboGravelBlock> CODEC = simpleCodec(LimboGravelBlock::new);

    /**
     * Holds a key only for the duration of super.tick in a tick that starts a fall.
     */
    private static final Set<String> FALLING = ConcurrentHashMap.newKeySet();
    /**
     * The key and the value are both the fall's start position, later found through the falling
     * entity's getStartPos.
     */
    private static final Map<String, BlockPos> PENDING_FALL = new ConcurrentHashMap<>();
    /**
     * Filled in playerWillDestroy and consumed in onRemove for the same position.
     */
    private static final Set<String> SILK_BREAK = ConcurrentHashMap.newKeySet();
    /** One-shot suppressions: the next removal at these positions is
     * ignored because LimboManager handles it itself. */
    private static final Set<String> SUPPRESS = ConcurrentHashMap.newKeySet();

    public LimboGravelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends FallingBlock> codec() {
        return CODEC;
    }

    /**
     * Including the dimension id keeps equal coordinates in different dimensions apart.
     */
    private static String posKey(Level level, BlockPos pos) {
        return level.dimension().location() + "|" + pos.asLong();
    }

    /**
     * onRemove removes the key when it uses it, so only the next removal at this position is
     * skipped.
     */
    public static void suppress(ServerLevel level, BlockPos pos) {
        SUPPRESS.add(posKey(level, pos));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LimboGravelBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only stacks that isSoulGravel accepts are reported on placement; other placements are
        // not.
        if (level instanceof ServerLevel serverLevel && LimboSoulGravelItem.isSoulGravel(stack)) {
            LimboManager.onSoulGravelPlaced(serverLevel, pos, stack);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // classify BEFORE the (possible) move — super.tick moves the block
        // and a post-move removal must not look like a player break
        boolean willFall = FallingBlock.isFree(level.getBlockState(pos.below()))
                && pos.getY() >= level.getMinBuildHeight();
        // This repeats FallingBlock's own test (free block below and y at or above the minimum
        // build height), so FALLING is set exactly when super.tick will start a fall.
        if (willFall) {
            FALLING.add(posKey(level, pos));
            PENDING_FALL.put(posKey(level, pos), pos.immutable());
            super.tick(state, level, pos, random);    // starts the fall, removing the block here
            // The mark is cleared right away so later removals at this position are handled as
            // breaks again.
            FALLING.remove(posKey(level, pos));
        } else {
            super.tick(state, level, pos, random);
        }
    }

    /** Mark Silk-Touch breaks before the loot is built. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (level instanceof ServerLevel serverLevel) {
            var enchantments = serverLevel.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            // Reads the Silk Touch level of the player's main-hand item; any level above zero
            // counts.
            int silk = EnchantmentHelper.getItemEnchantmentLevel(
                    enchantments.getOrThrow(Enchantments.SILK_TOUCH), player.getMainHandItem());
            if (silk > 0) SILK_BREAK.add(posKey(level, pos));
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // State changes that keep the same block are ignored, so only real removals are reported.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel) {
            String key = posKey(serverLevel, pos);
            boolean silk = SILK_BREAK.remove(key);      // cleared regardless of the guards below
            // Because of short-circuiting, a removal caused by falling does not use up a pending
            // suppression at the same position.
            if (!FALLING.contains(key) && !SUPPRESS.remove(key)) {
                LimboData.Entry entry = LimboData.get(serverLevel.getServer())
                        .getByGravel(serverLevel.dimension(), pos);
                if (entry != null) {
                    // A tracked block broken with Silk Touch and one broken otherwise go to
                    // different LimboManager calls.
                    if (silk) LimboManager.onGravelSilkHarvested(serverLevel, pos);
                    else LimboManager.onGravelDestroyed(serverLevel, pos);
                } else {
                    // untracked gravel: breaking it drops the plain item
                    popResource(serverLevel, pos, new ItemStack(ModBlocks.LIMBO_GRAVEL_ITEM.get()));
                }
            }
        }
        // The superclass handling runs for every removal, whether it was reported, suppressed or
        // skipped.
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public void onLand(Level level, BlockPos pos, BlockState state, BlockState replaceable, FallingBlockEntity fallingBlock) {
        if (level instanceof ServerLevel serverLevel) {
            // The entry is removed whether or not a landing is reported; landing back at the start
            // position reports nothing.
            BlockPos from = PENDING_FALL.remove(posKey(serverLevel, fallingBlock.getStartPos()));
            if (from != null && !from.equals(pos)) {
                LimboManager.onGravelLanded(serverLevel, from, pos);
            }
        }
        super.onLand(level, pos, state, replaceable, fallingBlock);
    }

    @Override
    public void onBrokenAfterFall(Level level, BlockPos pos, FallingBlockEntity fallingBlock) {
        if (level instanceof ServerLevel serverLevel) {
            // A fall that ends with the block broken is reported with the start position only.
            BlockPos from = PENDING_FALL.remove(posKey(serverLevel, fallingBlock.getStartPos()));
            if (from != null) {
                LimboManager.onGravelFellAndBroke(serverLevel, from);
            }
        }
        super.onBrokenAfterFall(level, pos, fallingBlock);
    }

    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.BLOCK;      // pistons cannot push this block
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        super.stepOn(level, pos, state, entity);
        // Each call has a one-in-three chance to send two soul particles one block above the block
        // at the entity's x and z.
        if (level instanceof ServerLevel serverLevel && serverLevel.random.nextInt(3) == 0) {
            serverLevel.sendParticles(ParticleTypes.SOUL, entity.getX(), pos.getY() + 1.0, entity.getZ(),
                    2, 0.2, 0.0, 0.2, 0.01);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.animateTick(state, level, pos, random);
        // One tick in five adds a soul particle placed 0.2 to 0.8 into the block on x and z,
        // rising at 0.02 to 0.06.
        if (random.nextInt(5) == 0) {
            level.addParticle(ParticleTypes.SOUL, pos.getX() + 0.2 + random.nextDouble() * 0.6, pos.getY() + 1.0,
                    pos.getZ() + 0.2 + random.nextDouble() * 0.6, 0.0, 0.02 + random.nextDouble() * 0.04, 0.0);
        }
    }
}
