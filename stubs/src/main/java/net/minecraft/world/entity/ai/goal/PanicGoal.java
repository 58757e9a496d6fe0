// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.PanicGoal, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX, posY, posZ;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    protected boolean shouldPanic() { return mob.getLastHurtByMob() != null || mob.isOnFire(); }

    @Override
    public boolean canUse() {
        if (!shouldPanic()) return false;
        // A burning mob just picks a random spot here, while the game's goal first looks for
        // nearby water to run to.
        Vec3 v = DefaultRandomPos.getPos(mob, 5, 4);
        if (v == null) return false;
        posX = v.x; posY = v.y; posZ = v.z;
        return true;
    }

    @Override public void start() { mob.getNavigation().moveTo(posX, posY, posZ, speedModifier); }
    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
}
