package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.level.Level;

/** A Limbo raider: {@link LimboRaidEvents} gives it the faction's wall breaking and damage. */
public class LimboWitchEntity extends Witch implements LimboRaider {
    public LimboWitchEntity(EntityType<? extends Witch> type, Level level) { super(type, level); }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        LimboRaider.replaceTargeting(this);
    }
}
