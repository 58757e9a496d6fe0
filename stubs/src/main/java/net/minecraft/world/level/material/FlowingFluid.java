// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid, written from the mod's calls; not the game's code.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

// Stand-in: the source fluid (amount 8) and its flowing partner (LEVEL 1-8) are the nested Source/Flowing classes.
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;
    FlowingFluid partner;

    FlowingFluid() { registerDefaultState(defaultFluidState().setValue(FALLING, false)); }

    @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { b.add(FALLING); }
    public abstract FlowingFluid getSource();
    public abstract FlowingFluid getFlowing();
    public FluidState getSource(boolean falling) { return getSource().defaultFluidState().setValue(FALLING, falling); }
    /**
     * Out-of-range amounts are clamped to 1..8 (0 gives 1, 12 gives 8); Minecraft passes the
     * amount straight to setValue, which rejects values outside LEVEL's range.
     */
    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, Math.max(1, Math.min(8, amount))).setValue(FALLING, falling);
    }
    @Override public boolean isSame(Fluid f) { return f == this || f == partner; }

    static class Source extends FlowingFluid {
        @Override public FlowingFluid getSource() { return this; }
        @Override public FlowingFluid getFlowing() { return partner; }
        @Override public boolean isSource(FluidState s) { return true; }
        @Override public int getAmount(FluidState s) { return 8; }
    }

    static class Flowing extends FlowingFluid {
        @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { b.add(FALLING, LEVEL); }
        @Override public FlowingFluid getSource() { return partner; }
        @Override public FlowingFluid getFlowing() { return this; }
        @Override public int getAmount(FluidState s) { return s.getValue(LEVEL); }
    }
}
