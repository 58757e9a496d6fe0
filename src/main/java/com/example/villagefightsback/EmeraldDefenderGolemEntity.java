/*
 * An emerald defender golem: the defender golem marked as a non-passive emerald unit, with the
 * emerald goals added after the goals the defender golem registers.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.Level;

public class EmeraldDefenderGolemEntity extends DefenderGolemEntity implements EmeraldUnit {

    public EmeraldDefenderGolemEntity(EntityType<? extends IronGolem> type,
                                      Level level) {
        super(type, level);
    }

    @Override public boolean emeraldPassive() { return false; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, false);
    }
}
