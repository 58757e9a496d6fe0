/*
 * A vanilla bat that counts as a passive emerald unit, with the emerald goals added after the
 * bat's own.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.level.Level;

public class EmeraldBat extends Bat implements EmeraldUnit {
    public EmeraldBat(EntityType<? extends Bat> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return true; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Passes true, matching what emeraldPassive returns.
        EmeraldMobs.addEmeraldGoals(this, true);
    }
}
