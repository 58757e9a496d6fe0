// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class AgeableMob extends PathfinderMob {
    protected int age, forcedAge;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }


    @Override @Nullable public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData data) {
        if (data == null) data = new AgeableMobGroupData(true);
        AgeableMobGroupData g = (AgeableMobGroupData) data;
        if (g.isShouldSpawnBaby() && g.getGroupSize() > 0 && random.nextFloat() <= g.getBabySpawnChance()) setAge(-24000);
        g.increaseGroupSizeByOne();
        return super.finalizeSpawn(level, difficulty, spawnType, data);
    }

    /**
     * Crossing between baby and adult only refreshes the size here; the game also syncs the baby
     * flag to clients and calls an ageBoundaryReached hook that subclasses override.
     */
    public void setAge(int a) { boolean wasBaby = isBaby(); age = a; if (wasBaby != isBaby()) refreshDimensions(); }
    @Override public boolean isBaby() { return age < 0; }
    @Override public void setBaby(boolean baby) { setAge(baby ? -24000 : 0); }

    @Override public void aiStep() {
        super.aiStep();
        if (isAlive() && !level().isClientSide()) { if (age < 0) setAge(age + 1); else if (age > 0) setAge(age - 1); }
    }
    @Override public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putInt("Age", age); tag.putInt("ForcedAge", forcedAge); }
    @Override public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); setAge(tag.getInt("Age")); forcedAge = tag.getInt("ForcedAge"); }

    public static class AgeableMobGroupData implements SpawnGroupData {
        private int groupSize;
        private final boolean shouldSpawnBaby;
        private final float babySpawnChance;
        public AgeableMobGroupData(boolean shouldSpawnBaby, float chance) { this.shouldSpawnBaby = shouldSpawnBaby; this.babySpawnChance = chance; }
        public AgeableMobGroupData(boolean shouldSpawnBaby) { this(shouldSpawnBaby, 0.05f); }
        public int getGroupSize() { return groupSize; }
        public void increaseGroupSizeByOne() { groupSize++; }
        public boolean isShouldSpawnBaby() { return shouldSpawnBaby; }
        public float getBabySpawnChance() { return babySpawnChance; }
    }
}
