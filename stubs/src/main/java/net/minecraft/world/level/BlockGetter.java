// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    // Stand-in: steps along the ray a tenth of a block at a time; hits the first block that is not air
    // (fluids too unless ClipContext.Fluid.NONE).
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.subtract(from);
        double len = d.length();
        int steps = Math.max(1, (int) Math.ceil(len * 10));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(d.scale(i / (double) steps));
            BlockPos bp = BlockPos.containing(p.x, p.y, p.z);
            if (bp.equals(last)) continue;
            last = bp;
            BlockState s = getBlockState(bp);
            boolean hit = ctx.block() == ClipContext.Block.COLLIDER ? s.blocksMotion() : !s.isAir();
            if (!hit && ctx.fluid() != ClipContext.Fluid.NONE) hit = !s.getFluidState().isEmpty();
            // Unlike the game, the face just opposes the ray and the location is the sample point.
            if (hit) return new BlockHitResult(p, Direction.getNearest(-d.x, -d.y, -d.z), bp, false);
        }
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to.x, to.y, to.z));
    }
}
