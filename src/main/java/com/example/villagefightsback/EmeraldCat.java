/*
 * An emerald cat: a vanilla cat that counts as a passive emerald unit. It gets the emerald goals
 * and an explorer goal after the cat's own, and its attack damage is set to 2.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.level.Level;

public class EmeraldCat extends Cat implements EmeraldUnit {
    public EmeraldCat(EntityType<? extends Cat> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return true; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        EmeraldMobs.addEmeraldGoals(this, true);
        EmeraldMobs.addExplorer(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the cat's own attribute set, and add puts attack damage at 2.0 in the
        // builder.
        return Cat.createAttributes().add(Attributes.ATTACK_DAMAGE, 2.0);
    }
}
