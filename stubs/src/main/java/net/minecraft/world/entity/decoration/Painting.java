// Stand-in for Minecraft's net.minecraft.world.entity.decoration.Painting, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Painting extends HangingEntity {
    private Holder<PaintingVariant> variant;

    public Painting(EntityType<? extends Painting> type, Level level) { super(type, level); }

    public Painting(Level level, BlockPos pos, Direction direction, Holder<PaintingVariant> variant) {
        super(EntityType.PAINTING, level, pos);
        this.variant = variant;
        setDirection(direction);
    }

    public Holder<PaintingVariant> getVariant() { return variant; }
    /**
     * A null variant counts as 1x1 here; the game's painting always has a variant.
     */
    @Override protected int getWidthBlocks() { return variant == null ? 1 : variant.value().width(); }
    @Override protected int getHeightBlocks() { return variant == null ? 1 : variant.value().height(); }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (variant != null) variant.unwrapKey().ifPresent(k -> tag.putString("variant", k.location().toString()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("variant"));
        if (id != null) BuiltInRegistries.getOrCreate(Registries.PAINTING_VARIANT)
                .getHolder(ResourceKey.create(Registries.PAINTING_VARIANT, id)).ifPresent(h -> variant = h);
    }
}
