/*
 * Runs a Minecraft block whose fuel and kill list are stored in ObliterationData under a key made
 * of dimension plus position, not in the block itself. Server-side right-clicks go through
 * useItemOn: emeralds add fuel and light the block, and rich blocks turn into emeralds only while
 * that data reports burning. Any other item falls through to useWithoutItem, which sends the GUI
 * snapshot. The block entity's ticker keeps LIT in step with the stored fuel, and onRemove deletes
 * the stored entry when a different block replaces this one.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.infection.BlockMatcher;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Obliteration Furnace.
 *
 * Right-clicking with an empty hand opens the GUI showing whatever's been
 * obliterated so far and how much fuel the furnace has left. Right-clicking
 * with an emerald (or emerald block) feeds it fuel: 1 emerald = 1 min,
 * 1 emerald block = 10 min. Right-clicking with a "rich" block consumes it and
 * converts it into emeralds for the player, provided the furnace is currently lit.
 */
public class ObliterationFurnaceBlock extends BaseEntityBlock {

    /**
     * Built by simpleCodec from the block Properties alone, and returned by codec().
     */
    public static final MapCodec<ObliterationFurnaceBlock> CODEC =
            simpleCodec(ObliterationFurnaceBlock::new);

    /**
     * Reuses the horizontal facing property, so only the four compass directions are possible.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /** True when there's fuel remaining, used for the lit-state render. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /** 1 emerald = 1 minute = 60 seconds = 1200 ticks. */
    public static final int TICKS_PER_EMERALD = 20 * 60;
    /** 1 emerald block = 10 minutes = 12000 ticks. */
    public static final int TICKS_PER_BLOCK = 20 * 60 * 10;

    public ObliterationFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New furnaces face north and start unlit; after that, LIT changes only through
        // ObliterationFurnaceBlockEntity.syncLit.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the setValue calls in the constructor and in
        // getStateForPlacement would fail.
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The opposite of the player's look direction makes the front face the player; a player
        // looking east places a furnace facing west.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    // Block entity creation
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ObliterationFurnaceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks the furnace; clients learn LIT through the block updates that
        // syncLit sends.
        if (level.isClientSide()) return null;
        // createTickerHelper gives null unless the type is the furnace block entity type, so only
        // matching entities receive serverTick.
        return createTickerHelper(type, ModBlocks.OBLITERATION_FURNACE_BE.get(),
                (lvl, pos, st, be) -> ObliterationFurnaceBlockEntity.serverTick(lvl, pos, st, be));
    }

    /** Fuel value (ticks) for a held item, or 0 if it's not a fuel. */
    public static int fuelValue(ItemStack stack) {
        // The value is for a single item: a stack of 64 emeralds still counts as 1200 ticks,
        // because only one is taken per click.
        if (stack.is(Items.EMERALD)) return TICKS_PER_EMERALD;
        if (stack.is(Items.EMERALD_BLOCK)) return TICKS_PER_BLOCK;
        return 0;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                           Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success so the hand swings, while the server does the real work.
        if (level.isClientSide()) return ItemInteractionResult.SUCCESS;
        if (!(level instanceof ServerLevel sl)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        // Dimension plus an immutable copy of the position, so equal coordinates in different
        // dimensions get separate entries and the stored key cannot change later.
        GlobalPos key = GlobalPos.of(sl.dimension(), pos.immutable());
        ObliterationData data = ObliterationData.get(sl.getServer());

        // Fuel feed
        int per = fuelValue(held);
        if (per > 0) {
            // Creative players keep the item; everyone else loses exactly one per click.
            if (!player.getAbilities().instabuild) held.shrink(1);
            // The total returned here is what the message shows as remaining time.
            int total = data.addFuel(key, per);
            // Lights the block at once instead of waiting up to 20 ticks for the block entity's
            // periodic resync.
            ObliterationFurnaceBlockEntity.syncLit(sl, pos, true);
            player.displayClientMessage(Component.literal("The furnace drinks it in. " + minutes(total) + " remaining.")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            sl.playSound(null, pos, SoundEvents.BLASTFURNACE_FIRE_CRACKLE, SoundSource.BLOCKS, 1.0f, 0.6f);
            return ItemInteractionResult.CONSUME;
        }

        // Rich block trade
        if (BlockMatcher.isRich(Block.byItem(held.getItem()).defaultBlockState())) {
            // Only rich blocks reach this check; a cold furnace refuses them and leaves the stack
            // untouched.
            if (!data.isBurning(key)) {
                player.displayClientMessage(Component.literal("The furnace is cold. Feed it an emerald first.")
                        .withStyle(ChatFormatting.GRAY), true);
                // Returns CONSUME rather than passing, so the refusal does not also open the GUI.
                return ItemInteractionResult.CONSUME;
            }
            // The whole held stack converts at one emerald per block, so 12 held blocks give 12
            // emeralds; in creative, one emerald is given and nothing is taken.
            int converted = player.getAbilities().instabuild ? 1 : held.getCount();
            // Reduced by the same count that was converted, which empties the stack in survival.
            if (!player.getAbilities().instabuild) held.shrink(converted);
            ItemStack emeralds = new ItemStack(Items.EMERALD, converted);
            // When add reports that not everything fit, the emerald stack is dropped at the player
            // instead.
            if (!player.getInventory().add(emeralds)) player.drop(emeralds, false);
            // Plural only for counts other than one: 1 gives "1 emerald.", 5 gives "5 emeralds.".
            player.displayClientMessage(Component.literal("The furnace renders it down: " + converted + " emerald"
                    + (converted == 1 ? "" : "s") + ".")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            sl.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0f, 1.2f);
            return ItemInteractionResult.CONSUME;
        }

        // Anything else falls through to the default interaction (useWithoutItem opens the GUI).
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                            BlockHitResult hit) {
        // Same split as useItemOn: the client just reports success, and the server builds and
        // sends the snapshot.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(level instanceof ServerLevel sl)) return InteractionResult.PASS;
        GlobalPos key = GlobalPos.of(sl.dimension(), pos.immutable());
        ObliterationData data = ObliterationData.get(sl.getServer());
        // Send the client a snapshot of this furnace for the GUI.
        ObliterationFurnaceScreenPacket.open(player, key, data);
        // CONSUME ends the interaction here after the packet is sent.
        return InteractionResult.CONSUME;
    }

    /**
     * Integer division by 1200 rounds down: 2500 ticks gives "2 minutes", and anything under 1200,
     * including zero, gives "Less than a minute".
     */
    public static String minutes(int ticks) {
        int m = ticks / (20 * 60);
        if (m <= 0) return "Less than a minute";
        return m + (m == 1 ? " minute" : " minutes");
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a real block change clears the data; changing LIT replaces the state with the same
        // block, so refuelling does not wipe the fuel.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel sl) {
            GlobalPos key = GlobalPos.of(sl.dimension(), pos.immutable());
            ObliterationData.get(sl.getServer()).remove(key);
        }
        // The superclass call still runs in every case, so the usual removal handling, such as
        // dropping the block entity, is not skipped.
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Mobs never treat the furnace as a walkable path tile.
        return false;
    }
}
