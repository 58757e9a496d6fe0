/*
 * An emerald chicken: a vanilla chicken that counts as a passive emerald unit, with the emerald
 * goals added after its own.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.Level;

public class EmeraldChicken extends Chicken implements EmeraldUnit {
    public EmeraldChicken(EntityType<? extends Chicken> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return true; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Keeps the chicken's vanilla attributes and adds attack damage 2.0, which a plain
        // chicken's attribute set lacks.
        return Chicken.createAttributes().add(Attributes.ATTACK_DAMAGE, 2.0);
    }
}
