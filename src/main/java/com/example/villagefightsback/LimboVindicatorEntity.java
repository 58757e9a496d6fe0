package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.level.Level;

/** A Limbo raider: {@link LimboRaidEvents} gives it the faction's wall breaking and damage. */
public class LimboVindicatorEntity extends Vindicator implements LimboRaider {
    public LimboVindicatorEntity(EntityType<? extends Vindicator> type, Level level) { super(type, level); }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        LimboRaider.replaceTargeting(this);
    }
}
