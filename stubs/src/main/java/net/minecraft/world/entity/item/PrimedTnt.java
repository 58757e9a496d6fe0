// Stand-in for Minecraft's net.minecraft.world.entity.item.PrimedTnt, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    /**
     * The owner argument is ignored; the game's TNT stores it.
     */
    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.TNT, level);
        setPos(x, y, z);
        double a = level.getRandom().nextDouble() * Math.PI * 2;
        setDeltaMovement(-Math.sin(a) * 0.02, 0.2, -Math.cos(a) * 0.02);
    }

    public void setFuse(int fuse) { this.fuse = fuse; }

    @Override
    public void tick() {
        super.tick();
        // Shares the item drag; the game slows grounded TNT to 0.7 and bounces it at -0.5.
        ItemEntity.fall(this, 0.04);
        if (--fuse <= 0) {
            discard();
            if (!level().isClientSide())
                level().explode(this, getX(), getY(0.0625), getZ(), 4.0F, false, Level.ExplosionInteraction.TNT);
        }
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putShort("fuse", (short) fuse); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { fuse = tag.getShort("fuse"); }
}
