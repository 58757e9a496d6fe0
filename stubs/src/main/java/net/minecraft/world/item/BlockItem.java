// Stand-in for Minecraft's net.minecraft.world.item.BlockItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }

    public Block getBlock() { return block; }
    @Override public String getDescriptionId() { return block.getDescriptionId(); }

    @Override public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

    public InteractionResult place(BlockPlaceContext ctx) {
        if (!ctx.canPlace()) return InteractionResult.FAIL;
        BlockState state = getPlacementState(ctx);
        if (state == null) return InteractionResult.FAIL;
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        if (!placeBlock(ctx, state)) return InteractionResult.FAIL;
        Player player = ctx.getPlayer();
        // Minecraft's BlockItem also applies any stored block-entity data, plays the place sound
        // and posts a game event at this point; this stub does none of these.
        block.setPlacedBy(level, pos, level.getBlockState(pos), player, ctx.getItemInHand());
        ctx.getItemInHand().consume(1, player);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
    // A state that could not survive at the spot is not placed.
    @Nullable protected BlockState getPlacementState(BlockPlaceContext ctx) {
        BlockState s = block.getStateForPlacement(ctx);
        return s != null && s.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? s : null;
    }
    protected boolean placeBlock(BlockPlaceContext ctx, BlockState state) { return ctx.getLevel().setBlock(ctx.getClickedPos(), state, 11); }
}
