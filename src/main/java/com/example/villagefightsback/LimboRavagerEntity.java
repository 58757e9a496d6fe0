package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.level.Level;

/** A Limbo raider: {@link LimboRaidEvents} gives it the faction's wall breaking and damage. */
public class LimboRavagerEntity extends Ravager implements LimboRaider {
    public LimboRavagerEntity(EntityType<? extends Ravager> type, Level level) { super(type, level); }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        LimboRaider.replaceTargeting(this);
    }
}
