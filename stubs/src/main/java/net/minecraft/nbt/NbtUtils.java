// Stand-in for Minecraft's net.minecraft.nbt.NbtUtils, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {}

    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.contains("Name", Tag.TAG_STRING)) return Blocks.AIR.defaultBlockState();
        ResourceLocation id = ResourceLocation.parse(tag.getString("Name"));
        Optional<? extends net.minecraft.core.Holder<Block>> h = blocks.get(ResourceKey.create(Registries.BLOCK, id));
        if (h.isEmpty()) return Blocks.AIR.defaultBlockState();
        Block block = h.get().value();
        BlockState state = block.defaultBlockState();
        if (tag.contains("Properties", Tag.TAG_COMPOUND)) {
            CompoundTag props = tag.getCompound("Properties");
            for (String k : props.getAllKeys()) {
                Property<?> p = block.getStateDefinition().getProperty(k);
                if (p != null) state = setValue(state, p, props.getString(k));
            }
        }
        return state;
    }
    private static <T extends Comparable<T>> BlockState setValue(BlockState s, Property<T> p, String v) {
        Optional<T> val = p.getValue(v);
        // An unparsable value silently keeps the current state; the game also keeps it but logs a
        // warning naming the property, value and tag.
        return val.isPresent() ? s.setValue(p, val.get()) : s;
    }
}
