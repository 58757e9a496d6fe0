// Stand-in for Minecraft's net.minecraft.world.entity.monster.Zombie, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    @Override
    protected void registerGoals() { goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false)); }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0);
    }

    protected boolean isSunSensitive() { return true; }
    // By day, under open sky, a sun-sensitive zombie catches fire.
    protected boolean isSunBurnTick() { return level().isDay() && !level().isClientSide() && level().canSeeSky(BlockPos.containing(getX(), getEyeY(), getZ())); }
    @Override public void aiStep() {
        // Unlike Minecraft, there is no helmet, rain, water, brightness or random check, so a
        // zombie under open sky is set alight on every step by day.
        if (isAlive() && isSunSensitive() && isSunBurnTick()) igniteForSeconds(8);
        super.aiStep();
    }
    protected boolean convertsInWater() { return true; }
    public boolean canBreakDoors() { return false; }
}
