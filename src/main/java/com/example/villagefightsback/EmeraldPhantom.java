/*
 * An emerald phantom: a vanilla phantom that counts as a non-passive emerald unit, with the
 * emerald goals added and an attribute set of its own.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;

public class EmeraldPhantom extends Phantom implements EmeraldUnit {
    public EmeraldPhantom(EntityType<? extends Phantom> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return false; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the generic monster attributes rather than a phantom-specific set, then sets
        // max health to 20 and attack damage to 6.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0);
    }
}
