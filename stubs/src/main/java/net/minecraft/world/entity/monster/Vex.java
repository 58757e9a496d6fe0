// Stand-in for Minecraft's net.minecraft.world.entity.monster.Vex, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    @Nullable private Mob owner;
    private boolean hasLimitedLife;
    private int limitedLifeTicks;

    public Vex(EntityType<? extends Vex> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 14.0).add(Attributes.ATTACK_DAMAGE, 4.0);
    }

    @Nullable public Mob getOwner() { return owner; }
    public void setOwner(Mob owner) { this.owner = owner; }
    /**
     * Ignores the position; Minecraft's vex keeps it as the centre it wanders near.
     */
    public void setBoundOrigin(@Nullable BlockPos pos) { }
    public void setLimitedLife(int ticks) { hasLimitedLife = true; limitedLifeTicks = ticks; }

    @Override
    public void tick() {
        super.tick();
        if (hasLimitedLife && !level().isClientSide() && --limitedLifeTicks <= 0) {
            limitedLifeTicks = 20;
            hurt(damageSources().starve(), 1.0F);
        }
    }
}
