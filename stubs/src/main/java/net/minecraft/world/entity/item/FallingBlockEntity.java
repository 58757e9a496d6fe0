// Stand-in for Minecraft's net.minecraft.world.entity.item.FallingBlockEntity, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public int time;
    public boolean dropItem = true;
    private BlockPos startPos = BlockPos.ZERO;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        blockState = state;
        setPos(x, y, z);
        startPos = blockPosition();
    }

    /** The block the fall started from. */
    public BlockPos getStartPos() { return startPos; }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        // Leaves air, where the game leaves the block's fluid, such as water when waterlogged.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(e);
        return e;
    }


    @Override
    public void tick() {
        super.tick();
        time++;
        ItemEntity.fall(this, 0.04);
        if (level().isClientSide()) return;
        if (onGround()) {
            BlockPos pos = blockPosition();
            BlockState there = level().getBlockState(pos);
            discard();
            // Only air is room to land; the game asks whether the spot can be replaced.
            if (there.isAir()) {
                level().setBlock(pos, blockState, 3);
                if (blockState.getBlock() instanceof Fallable f) f.onLand(level(), pos, blockState, there, this);
            } else {
                if (dropItem) spawnAtLocation(blockState.getBlock());
                if (blockState.getBlock() instanceof Fallable f) f.onBrokenAfterFall(level(), pos, this);
            }
        } else if (time > 600) {
            discard();
        }
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Time", time);
        tag.putBoolean("DropItem", dropItem);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        time = tag.getInt("Time");
        dropItem = tag.getBoolean("DropItem");
    }
}
