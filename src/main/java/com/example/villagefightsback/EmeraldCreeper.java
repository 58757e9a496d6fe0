/*
 * An emerald creeper: a vanilla creeper that counts as a non-passive emerald unit, with the
 * emerald goals added after its own.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

public class EmeraldCreeper extends Creeper implements EmeraldUnit {
    public EmeraldCreeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return false; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, false);
    }
}
