// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomSwimmingGoal, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.phys.Vec3;

public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) { super(mob, speedModifier, interval); }

    @Nullable
    @Override
    protected Vec3 getPosition() { return BehaviorUtils.getRandomSwimmablePos(mob, 10, 7); }
}
