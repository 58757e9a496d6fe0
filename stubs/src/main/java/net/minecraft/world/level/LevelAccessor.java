// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends LevelReader {
    RandomSource getRandom();
    @Nullable MinecraftServer getServer();
    long getGameTime();
    long getDayTime();
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    void scheduleTick(BlockPos pos, Block block, int delay);
    void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void levelEvent(@Nullable Player player, int type, BlockPos pos, int data);
    default void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }
    default void blockUpdated(BlockPos pos, Block block) {}
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    /**
     * recursionLeft is dropped here. In Minecraft the four-argument setBlock is the one that is
     * implemented, and the three-argument form passes 512 to it.
     */
    default boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return setBlock(pos, state, flags); }
    default boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    boolean removeBlock(BlockPos pos, boolean isMoving);
    boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity entity, int recursionLeft);
    default boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null, 512); }
    default boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity entity) { return destroyBlock(pos, drop, entity, 512); }
    boolean addFreshEntity(Entity entity);
    List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);
    default List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }
    <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter);
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) { return getEntitiesOfClass(cls, box, e -> true); }
    List<? extends Player> players();
    @Nullable Player getPlayerByUUID(UUID id);
}
