/*
 * An emerald endermite: a vanilla endermite that counts as a non-passive emerald unit, with the
 * emerald goals added after its own.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.level.Level;

public class EmeraldEndermite extends Endermite implements EmeraldUnit {
    public EmeraldEndermite(EntityType<? extends Endermite> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return false; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, false);
    }
}
