package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.level.Level;

/** A Limbo raider: {@link LimboRaidEvents} gives it the faction's wall breaking and damage. */
public class LimboVexEntity extends Vex implements LimboRaider {
    public LimboVexEntity(EntityType<? extends Vex> type, Level level) { super(type, level); }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        LimboRaider.replaceTargeting(this);
    }
}
