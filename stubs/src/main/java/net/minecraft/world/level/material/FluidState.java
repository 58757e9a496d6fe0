// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState, written from the mod's calls; not the game's code.
package net.minecraft.world.level.material;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
    public boolean isEmpty() { return owner.isEmpty(); }
    public boolean isSource() { return owner.isSource(this); }
    public int getAmount() { return owner.getAmount(this); }
    public boolean is(TagKey<Fluid> tag) { return owner.is(tag); }
    public BlockState createLegacyBlock() {
        if (isEmpty()) return Blocks.AIR.defaultBlockState();
        int lvl = isSource() ? 0 : 8 - Math.min(getAmount(), 8) + (getValue(FlowingFluid.FALLING) ? 8 : 0);
        // Any fluid but empty or lava turns into water here; in the game each fluid type supplies
        // its own block.
        return (owner.isSame(Fluids.LAVA) ? Blocks.LAVA : Blocks.WATER).defaultBlockState().setValue(LiquidBlock.LEVEL, lvl);
    }
}
