// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;

    public BlockBehaviour(Properties p) {
        this.properties = p;
        this.hasCollision = p.hasCollision;
        this.explosionResistance = p.explosionResistance;
        this.isRandomlyTicking = p.isRandomlyTicking;
        this.soundType = p.soundType;
    }

    /**
     * Returns null in this stub; the game's method builds a codec that reads and writes the
     * block's properties.
     */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> f) { return null; }
    protected abstract MapCodec<? extends Block> codec();
    public float defaultDestroyTime() { return properties.destroyTime; }
    protected abstract Block asBlock();

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {}
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {}
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { tick(state, level, pos, random); }
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moved) {}
    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }
    /** Stand-in: the block's table where the mod ships one (LootTable.forBlock); else the block itself, if it survives an explosion. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (properties.noLoot || state.isAir()) return List.of();
        LootParams p = params.withParameter(LootContextParams.BLOCK_STATE, state).create(null);
        LootTable table = LootTable.forBlock(BuiltInRegistries.BLOCK.getKey(asBlock()));
        if (table != null) return table.getRandomItems(p);
        ItemStack stack = new ItemStack(asBlock());
        return stack.isEmpty() || !p.survivesExplosion() ? List.of() : List.of(stack);
    }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    protected BlockState rotate(BlockState state, Rotation rot) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    /**
     * Checks only the replaceable flag; the game's method also refuses when the item in hand is
     * this block's own item.
     */
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext ctx) { return state.canBeReplaced(); }
    /**
     * Ignores the computation type; the game's method asks whether the state holds water for WATER
     * and uses the full-block test only for LAND and AIR.
     */
    protected boolean isPathfindable(BlockState state, PathComputationType type) { return !state.isCollisionShapeFullBlock(); }
    /**
     * A state that is not solid-rendered blocks no light here; the game's method gives 1 when
     * skylight does not pass down through it and 0 otherwise.
     */
    protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) { return state.isSolidRender(level, pos) ? 15 : 0; }
    /**
     * Derived from isSolidRender in this stub; the game's method lets skylight through only when
     * the shape is not a full block and no fluid is present.
     */
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) { return !state.isSolidRender(level, pos); }
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean xp) {}

    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }
    public interface StateArgumentPredicate<A> { boolean test(BlockState state, BlockGetter level, BlockPos pos, A arg); }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance, destroyTime;
        boolean requiresCorrectToolForDrops, isRandomlyTicking, canOcclude = true, isAir, ignitedByLava, liquid,
                forceSolidOff, forceSolidOn, replaceable, dynamicShape, noLoot;
        float friction = 0.6f, speedFactor = 1f, jumpFactor = 1f;
        PushReaction pushReaction = PushReaction.NORMAL;
        StatePredicate isRedstoneConductor = (s, l, p) -> s.isCollisionShapeFullBlock();
        StatePredicate isSuffocating = (s, l, p) -> s.blocksMotion() && s.isCollisionShapeFullBlock();
        StatePredicate isViewBlocking = (s, l, p) -> s.blocksMotion() && s.isCollisionShapeFullBlock();
        StatePredicate emissiveRendering = (s, l, p) -> false;
        /**
         * By default a mob may spawn on any full-collision block here; the game's default also
         * needs a sturdy top face and light emission below 14.
         */
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, e) -> s.isCollisionShapeFullBlock();

        private Properties() {}
        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour b) {
            Properties o = b.properties, p = new Properties();
            p.mapColor = o.mapColor; p.hasCollision = o.hasCollision; p.soundType = o.soundType; p.lightEmission = o.lightEmission;
            p.explosionResistance = o.explosionResistance; p.destroyTime = o.destroyTime;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops; p.isRandomlyTicking = o.isRandomlyTicking;
            p.canOcclude = o.canOcclude; p.isAir = o.isAir; p.ignitedByLava = o.ignitedByLava; p.liquid = o.liquid;
            p.forceSolidOff = o.forceSolidOff; p.forceSolidOn = o.forceSolidOn; p.replaceable = o.replaceable;
            p.dynamicShape = o.dynamicShape; p.noLoot = o.noLoot; p.friction = o.friction; p.speedFactor = o.speedFactor;
            p.jumpFactor = o.jumpFactor; p.pushReaction = o.pushReaction; p.isRedstoneConductor = o.isRedstoneConductor;
            p.isSuffocating = o.isSuffocating; p.isViewBlocking = o.isViewBlocking; p.emissiveRendering = o.emissiveRendering;
            p.isValidSpawn = o.isValidSpawn;
            return p;
        }
        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties speedFactor(float f) { speedFactor = f; return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties strength(float f) { return strength(f, f); }
        public Properties instabreak() { return strength(0); }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties dynamicShape() { dynamicShape = true; return this; }
        public Properties noLootTable() { noLoot = true; return this; }
        public Properties ignitedByLava() { ignitedByLava = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties forceSolidOn() { forceSolidOn = true; return this; }
        public Properties forceSolidOff() { forceSolidOff = true; return this; }
        public Properties pushReaction(PushReaction r) { pushReaction = r; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> p) { isValidSpawn = p; return this; }
        public Properties isRedstoneConductor(StatePredicate p) { isRedstoneConductor = p; return this; }
        public Properties isSuffocating(StatePredicate p) { isSuffocating = p; return this; }
        public Properties isViewBlocking(StatePredicate p) { isViewBlocking = p; return this; }
        public Properties emissiveRendering(StatePredicate p) { emissiveRendering = p; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        private Integer lightEmission;

        protected BlockStateBase(Block owner, java.util.Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
            super(owner, values);
        }
        protected abstract BlockState asState();
        private Properties props() { return owner.properties; }

        public Block getBlock() { return owner; }
        public boolean is(Block b) { return owner == b; }
        public boolean is(TagKey<Block> tag) { return tag.contains(owner.builtInRegistryHolder()); }
        public boolean isAir() { return props().isAir; }
        public boolean liquid() { return props().liquid; }
        public boolean ignitedByLava() { return props().ignitedByLava; }
        public boolean canBeReplaced() { return props().replaceable; }
        public boolean canBeReplaced(BlockPlaceContext ctx) { return owner.canBeReplaced(asState(), ctx); }
        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return props().destroyTime; }
        public boolean requiresCorrectToolForDrops() { return props().requiresCorrectToolForDrops; }
        public int getLightEmission() {
            if (lightEmission == null) lightEmission = props().lightEmission.applyAsInt(asState());
            return lightEmission;
        }
        public SoundType getSoundType() { return owner.getSoundType(asState()); }
        public boolean canOcclude() { return props().canOcclude; }
        /**
         * Decided from flags alone in this stub; the game's state measures its collision shape, so
         * a small collidable block can count as solid here but not in the game.
         */
        public boolean isSolid() {
            Properties p = props();
            return p.forceSolidOn || !p.forceSolidOff && owner.hasCollision && !p.isAir && !p.liquid && !p.replaceable;
        }
        public boolean blocksMotion() { return isSolid(); }
        public boolean isSolidRender(BlockGetter level, BlockPos pos) { return canOcclude() && isCollisionShapeFullBlock(); }
        /**
         * Never inspects a shape: a colliding, solid state without dynamicShape counts as a full
         * block here even if getShape is overridden smaller, while the game compares the collision
         * shape with a full cube.
         */
        public boolean isCollisionShapeFullBlock() { return owner.hasCollision && isSolid() && !props().dynamicShape; }
        /**
         * Ignores the direction and the face's shape here; the game tests the shape of the given
         * face.
         */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction dir) { return isCollisionShapeFullBlock(); }
        public boolean isSuffocating(BlockGetter level, BlockPos pos) { return props().isSuffocating.test(asState(), level, pos); }
        public boolean isViewBlocking(BlockGetter level, BlockPos pos) { return props().isViewBlocking.test(asState(), level, pos); }
        public boolean hasBlockEntity() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }
        public boolean isRandomlyTicking() { return owner.isRandomlyTicking(asState()); }
        public FluidState getFluidState() { return owner.getFluidState(asState()); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(asState(), level, pos, ctx); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getCollisionShape(asState(), level, pos, ctx); }
        public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }
        public BlockState updateShape(Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            return owner.updateShape(asState(), dir, neighbor, level, pos, neighborPos);
        }
        public BlockState rotate(Rotation rot) { return owner.rotate(asState(), rot); }
        public BlockState mirror(Mirror mirror) { return owner.mirror(asState(), mirror); }
        public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(asState(), level, pos, old, moved); }
        public void onRemove(Level level, BlockPos pos, BlockState now, boolean moved) { owner.onRemove(asState(), level, pos, now, moved); }
        public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, BlockPos from, boolean moved) { owner.neighborChanged(asState(), level, pos, neighbor, from, moved); }
        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }
        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit); }
        public void attack(Level level, BlockPos pos, Player player) { owner.attack(asState(), level, pos, player); }
        public void entityInside(Level level, BlockPos pos, Entity entity) { owner.entityInside(asState(), level, pos, entity); }
        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(asState(), level, pos, random); }
        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(asState(), level, pos, random); }
        public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(asState(), params); }
        public void spawnAfterBreak(ServerLevel level, BlockPos pos, ItemStack tool, boolean xp) { owner.spawnAfterBreak(asState(), level, pos, tool, xp); }
    }
}
