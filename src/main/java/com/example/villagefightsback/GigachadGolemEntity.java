/*
 * Behaves as a vanilla iron golem except at spawn finalization, where it calls
 * VillageEvents.armGolemFull on itself, so the arming runs only when finalizeSpawn runs.
 */
package com.example.villagefightsback;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

/**
 * An {@link IronGolem} that is fully armed on spawn by {@link VillageEvents#armGolemFull}.
 */
public class GigachadGolemEntity extends IronGolem {

    public GigachadGolemEntity(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData groupData) {
        // The superclass spawn setup runs first and its group data is passed back unchanged, so
        // arming is applied to the golem after that setup.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, groupData);
        VillageEvents.armGolemFull(this);
        return data;
    }
}
