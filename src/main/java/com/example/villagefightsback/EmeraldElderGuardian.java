/*
 * An elder guardian variant that joins the emerald faction as a non-passive unit. Its vanilla
 * target goals are replaced with emerald targeting, and it uses the guardian base attributes with
 * max health set to 80.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.level.Level;

public class EmeraldElderGuardian extends ElderGuardian implements EmeraldUnit {

    public EmeraldElderGuardian(EntityType<? extends ElderGuardian> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean emeraldPassive() {
        return false;
    }

    @Override
    protected void registerGoals() {
        // The super call must come first, because addEmeraldGoals clears every target goal the
        // base class has just added.
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Guardian.createAttributes().add(Attributes.MAX_HEALTH, 80.0);
    }
}
