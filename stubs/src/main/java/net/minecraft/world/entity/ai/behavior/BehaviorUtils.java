// Stand-in for Minecraft's net.minecraft.world.entity.ai.behavior.BehaviorUtils, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.behavior;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class BehaviorUtils {
    @Nullable
    public static Vec3 getRandomSwimmablePos(PathfinderMob mob, int h, int v) {
        for (int tries = 0; tries < 10; tries++) {
            BlockPos p = mob.blockPosition().offset(mob.getRandom().nextInt(2 * h + 1) - h,
                    mob.getRandom().nextInt(2 * v + 1) - v, mob.getRandom().nextInt(2 * h + 1) - h);
            if (mob.level().getBlockState(p).is(Blocks.WATER)) return Vec3.atBottomCenterOf(p);
        }
        return null;
    }
}
