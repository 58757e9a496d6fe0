/*
 * Wolf that keeps its own goals and vanilla wolf attributes, and adds the shared emerald goals in
 * non-passive mode.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Wolf with the shared emerald goals. */
public class EmeraldWolf extends net.minecraft.world.entity.animal.Wolf implements EmeraldUnit {
    public EmeraldWolf(EntityType<? extends net.minecraft.world.entity.animal.Wolf> type, Level level) {
        super(type, level);
    }

    @Override public boolean emeraldPassive() { return false; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Called after super, so the wolf's own goals are already registered; false here matches
        // emeraldPassive().
        EmeraldMobs.addEmeraldGoals(this, false);
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        // Uses the vanilla wolf attributes unchanged.
        return net.minecraft.world.entity.animal.Wolf.createAttributes();
    }
}
