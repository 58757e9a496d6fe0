// Stand-in for Minecraft's net.minecraft.world.entity.decoration.HangingEntity, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class HangingEntity extends Entity {
    protected BlockPos pos = BlockPos.ZERO;
    protected Direction direction = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) { super(type, level); }

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos) {
        this(type, level);
        this.pos = pos;
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    protected void setDirection(Direction direction) { this.direction = direction; }
    protected int getWidthBlocks() { return 1; }
    protected int getHeightBlocks() { return 1; }

    // Plain check: every cell of the face is free and backed by a non-air block.
    public boolean survives() {
        // The game's check needs no collision in the cells, solid or diode backing, and no
        // overlapping hanging entity; here cells must be air and backing only non-air.
        int w = getWidthBlocks(), h = getHeightBlocks();
        Direction along = direction.getCounterClockWise();
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                BlockPos cell = pos.relative(along, i - (w - 1) / 2).above(j - (h - 1) / 2);
                if (!level().getBlockState(cell).isAir()) return false;
                if (level().getBlockState(cell.relative(direction.getOpposite())).isAir()) return false;
            }
        }
        return true;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putByte("facing", (byte) direction.get2DDataValue());
        tag.putInt("TileX", pos.getX());
        tag.putInt("TileY", pos.getY());
        tag.putInt("TileZ", pos.getZ());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        direction = Direction.from2DDataValue(tag.getByte("facing"));
        pos = new BlockPos(tag.getInt("TileX"), tag.getInt("TileY"), tag.getInt("TileZ"));
    }
}
