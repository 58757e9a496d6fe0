// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids, written from the mod's calls; not the game's code.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() { @Override protected boolean isEmpty() { return true; } });
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new FlowingFluid.Flowing());
    /**
     * Water and lava here share one Source and one Flowing class, unlike the game's separate
     * WaterFluid and LavaFluid.
     */
    public static final FlowingFluid WATER = register("water", pair(new FlowingFluid.Source(), FLOWING_WATER));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new FlowingFluid.Flowing());
    public static final FlowingFluid LAVA = register("lava", pair(new FlowingFluid.Source(), FLOWING_LAVA));

    private static FlowingFluid pair(FlowingFluid source, FlowingFluid flowing) {
        source.partner = flowing;
        flowing.partner = source;
        return source;
    }
    private static <T extends Fluid> T register(String id, T fluid) {
        Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), fluid);
        return fluid;
    }
}
