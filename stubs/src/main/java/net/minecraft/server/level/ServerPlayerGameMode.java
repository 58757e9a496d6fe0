// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode, written from the mod's calls; not the game's code.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

// Stand-in: the player's block and item actions, in the order the game runs them, with NeoForge's events.
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType type = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public GameType getGameModeForPlayer() { return type; }
    /** Sets the mode and the abilities that go with it (creative builds at once and takes no harm; adventure and spectator may not build). */
    public boolean changeGameModeForPlayer(GameType t) {
        if (t == type) return false;
        type = t;
        // Unlike the game, mayfly and flying are not set here; the game lets creative and
        // spectator players fly.
        Abilities a = player.getAbilities();
        a.instabuild = t.isCreative();
        a.invulnerable = t.isCreative() || t == GameType.SPECTATOR;
        a.mayBuild = !t.isBlockPlacingRestricted();
        return true;
    }
    public boolean isCreative() { return type.isCreative(); }

    /** Right click on a block: RightClickBlock event, the block's useItemOn/useWithoutItem, then the item's useOn (EntityPlaceEvent for a placed block). */
    public InteractionResult useItemOn(ServerPlayer p, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        PlayerInteractEvent.RightClickBlock ev = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, hand, pos, hit));
        if (ev.isCanceled()) return ev.getCancellationResult();
        if (type == GameType.SPECTATOR) return InteractionResult.PASS;
        boolean bypass = p.isSecondaryUseActive() && !(p.getMainHandItem().isEmpty() && p.getOffhandItem().isEmpty());
        if (!bypass) {
            ItemInteractionResult r = state.useItemOn(stack, level, p, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(level, p, hit);
                if (r2.consumesAction()) return r2;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        UseOnContext ctx = new UseOnContext(p, hand, hit);
        BlockPos placeAt = stack.getItem() instanceof BlockItem ? new BlockPlaceContext(ctx).getClickedPos() : null;
        BlockState before = placeAt == null ? null : level.getBlockState(placeAt);
        int count = stack.getCount();
        InteractionResult r = stack.useOn(ctx);
        if (placeAt != null && r.consumesAction() && level.getBlockState(placeAt) != before) {
            BlockEvent.EntityPlaceEvent pe = NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, placeAt, level.getBlockState(placeAt), level.getBlockState(pos), p));
            if (pe.isCanceled()) { level.setBlock(placeAt, before, 3); stack.setCount(count); return InteractionResult.FAIL; }
        }
        if (isCreative()) stack.setCount(count);
        return r;
    }

    /** Right click on an entity: EntityInteractSpecific and the entity's interactAt, then EntityInteract, the entity's interact and the item's interactLivingEntity. */
    public InteractionResult interact(Entity target, InteractionHand hand, Vec3 at) {
        if (type == GameType.SPECTATOR) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteractSpecific specific = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, hand, target, at));
        if (specific.isCanceled()) return specific.getCancellationResult();
        InteractionResult r = target.interactAt(player, at, hand);
        if (r.consumesAction()) return r;
        PlayerInteractEvent.EntityInteract plain = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
        if (plain.isCanceled()) return plain.getCancellationResult();
        r = target.interact(player, hand);
        ItemStack stack = player.getItemInHand(hand);
        if (r.consumesAction() || stack.isEmpty() || !(target instanceof LivingEntity living)) return r;
        return stack.interactLivingEntity(player, living, hand);
    }

    /** Right click in the air: the item's use. */
    public InteractionResult useItem(ServerPlayer p, Level level, ItemStack stack, InteractionHand hand) {
        if (type == GameType.SPECTATOR || stack.isEmpty()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> r = stack.use(level, p, hand);
        if (r.getObject() != stack) p.setItemInHand(hand, r.getObject());
        return r.getResult();
    }

    /** Stand-in for a left click that breaks the block at once (never an unbreakable one outside creative): LeftClickBlock, the block's attack, then destroyBlock. */
    public boolean leftClickBlock(BlockPos pos, Direction face) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face)).isCanceled()) return false;
        BlockState state = player.level().getBlockState(pos);
        if (!isCreative() && state.getDestroySpeed(player.level(), pos) < 0) return false;
        state.attack(player.level(), pos, player);
        return !state.isAir() && destroyBlock(pos);
    }

    /** Breaking a block: BreakEvent (cancellable), the block's playerWillDestroy, removal, then drops through playerDestroy unless creative. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        // Unlike the game, there is no check here for adventure mode or for operator-only blocks
        // such as command blocks before breaking.
        if (type == GameType.SPECTATOR || state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        state = state.getBlock().playerWillDestroy(level, pos, state, player);
        if (!level.removeBlock(pos, false)) return false;
        state.getBlock().destroy(level, pos, state);
        if (isCreative()) return true;
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        boolean canHarvest = player.hasCorrectToolForDrops(state);
        tool.mineBlock(level, state, pos, player);
        if (canHarvest) state.getBlock().playerDestroy(level, player, pos, state, be, used);
        return true;
    }
}
