// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid, written from the mod's calls; not the game's code.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;
    private Holder<Fluid> holder;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> b = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(b);
        stateDefinition = b.create(Fluid::defaultFluidState, FluidState::new);
        defaultFluidState = stateDefinition.any();
    }
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) {}
    public final FluidState defaultFluidState() { return defaultFluidState; }
    protected final void registerDefaultState(FluidState s) { defaultFluidState = s; }
    /**
     * The game's Fluid declares isSource and getAmount abstract; here they default to false and 0
     * for any subclass that does not override them.
     */
    public boolean isSource(FluidState s) { return false; }
    public int getAmount(FluidState s) { return 0; }
    public boolean isSame(Fluid f) { return f == this; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(builtInRegistryHolder()); }
    protected boolean isEmpty() { return false; }
    public Holder<Fluid> builtInRegistryHolder() {
        if (holder != null) return holder;
        Holder<Fluid> h = BuiltInRegistries.FLUID.wrapAsHolder(this);
        if (h instanceof Holder.Reference) holder = h;
        return h;
    }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.FLUID.getKey(this)); }
}
