// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.DefaultRandomPos, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Random standable spots (air at feet and head, something below) in range; no pathfinding.
public class DefaultRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int h, int v) { return pick(mob, h, v, null, 0); }


    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int h, int v, Vec3 away) { return pick(mob, h, v, away, -1); }

    @Nullable
    static Vec3 pick(PathfinderMob mob, int h, int v, @Nullable Vec3 ref, int sign) {
        Level level = mob.level();
        BlockPos origin = mob.blockPosition();
        for (int tries = 0; tries < 10; tries++) {
            int dx = mob.getRandom().nextInt(2 * h + 1) - h;
            int dz = mob.getRandom().nextInt(2 * h + 1) - h;
            if (ref != null && sign != 0) {
                double rx = ref.x - mob.getX(), rz = ref.z - mob.getZ();
                if ((dx * rx + dz * rz) * sign < 0) { dx = -dx; dz = -dz; }
            }
            // The first standable spot of up to ten tries is taken, while the game keeps the
            // candidate that the mob's walk-target value rates best.
            BlockPos p = standable(level, origin.offset(dx, 0, dz), v);
            if (p != null) return Vec3.atBottomCenterOf(p);
        }
        return null;
    }

    @Nullable
    static BlockPos standable(Level level, BlockPos start, int v) {
        for (int dy = 0; dy <= v; dy++) {
            for (int s = -1; s <= 1; s += 2) {
                BlockPos p = start.above(dy * s);
                if (level.getBlockState(p).isAir() && level.getBlockState(p.above()).isAir() && !level.getBlockState(p.below()).isAir()) return p;
            }
        }
        return null;
    }
}
