// Stand-in for Minecraft's net.minecraft.world.level.block.Block, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2,
            UPDATE_KNOWN_SHAPE = 16, UPDATE_ALL = 3;
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private static final Map<BlockState, Integer> STATE_ID_OF = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private Holder<Block> holder;

    public Block(BlockBehaviour.Properties p) {
        super(p);
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(b);
        stateDefinition = b.create(Block::defaultBlockState, BlockState::new);
        synchronized (STATE_IDS) {
            for (BlockState s : stateDefinition.getPossibleStates()) { STATE_ID_OF.put(s, STATE_IDS.size()); STATE_IDS.add(s); }
        }
        registerDefaultState(stateDefinition.any());
    }

    /**
     * Returns null, whereas the game's Block returns its own codec.
     */
    @Override protected MapCodec<? extends Block> codec() { return null; }
    @Override protected Block asBlock() { return this; }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState s) { defaultBlockState = s; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    public BlockState getStateForPlacement(BlockPlaceContext ctx) { return defaultBlockState(); }

    public static int getId(@Nullable BlockState s) { Integer i = s == null ? null : STATE_ID_OF.get(s); return i == null ? 0 : i; }
    public static Block byItem(@Nullable Item item) { return item instanceof BlockItem bi ? bi.getBlock() : Blocks.AIR; }
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }
    /**
     * Visits sides in Direction.values() order, not the game's west, east, north, south, down, up
     * order.
     */
    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState s = state;
        for (Direction d : Direction.values()) s = s.updateShape(d, level.getBlockState(pos.relative(d)), level, pos, pos.relative(d));
        return s;
    }

    @Override public Item asItem() { return Item.byBlock(this); }
    /**
     * Made lazily and cached only once it is a reference; the game makes an intrusive holder in
     * the constructor.
     */
    public Holder<Block> builtInRegistryHolder() {
        if (holder != null) return holder;
        Holder<Block> h = BuiltInRegistries.BLOCK.wrapAsHolder(this);
        if (h instanceof Holder.Reference) holder = h;
        return h;
    }
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public float getExplosionResistance() { return explosionResistance; }
    public SoundType getSoundType(BlockState state) { return soundType; }
    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    /**
     * Only returns the state; the game also spawns break particles and emits a game event.
     */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }
    /**
     * Only drops resources; the game also awards the mined stat and adds food exhaustion.
     */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity be, ItemStack tool) {
        dropResources(state, level, pos, be, player, tool);
    }
    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {}
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {}
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    public boolean dropFromExplosion(Explosion explosion) { return true; }

    // NeoForge's IBlockExtension hooks the mod overrides.
    @Nullable public PushReaction getPistonPushReaction(BlockState state) { return null; }
    public boolean canDropFromExplosion(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) { return dropFromExplosion(explosion); }
    @Nullable public PathType getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, @Nullable Mob mob) { return null; }
    /**
     * NeoForge derives these from the fire block's burn and spread odds, and flammability from
     * them; here flammability follows ignitedByLava and both odds are 0.
     */
    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return state.ignitedByLava(); }
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return 0; }
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return 0; }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity entity, ItemStack tool) {
        return getDrops(state, level, pos, be, entity, tool, null);
    }
    /** Stand-in overload: an explosion that decays what it blows up gives its radius. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity entity, ItemStack tool, @Nullable Float explosionRadius) {
        LootParams.Builder b = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, entity)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, be)
                .withOptionalParameter(LootContextParams.EXPLOSION_RADIUS, explosionRadius);
        return state.getDrops(b);
    }
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel sl) {
            for (ItemStack s : getDrops(state, sl, pos, be, entity, tool)) popResource(level, pos, s);
            state.spawnAfterBreak(sl, pos, tool, true);
        }
    }
    /**
     * Spawns at the block's exact centre with no block-drops gamerule check; the game randomises
     * the position and honours that rule.
     */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        ItemEntity e = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        e.setDefaultPickUpDelay();
        level.addFreshEntity(e);
    }
}
