/*
 * Places one painting of a fixed variant against the clicked side of a block. useOn rejects floors
 * and ceilings, looks the variant up in the level's registry, and builds the painting one block
 * out from the face. Only if it fits there is it added on the server and one item taken.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Hangs the {@link ModPaintings#RICKROLL} painting on the clicked wall. */
public class RickrollPaintingItem extends Item {
    public RickrollPaintingItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Direction face = context.getClickedFace();
        // A top or bottom face ends the use with FAIL, so no painting is built.
        if (face.getAxis().isVertical()) return InteractionResult.FAIL;
        Level level = context.getLevel();
        // The painting occupies the block space in front of the clicked face.
        BlockPos pos = context.getClickedPos().relative(face);
        // Painting variants are data: the variant is found by its key.
        Holder<PaintingVariant> variant = level.registryAccess().registryOrThrow(Registries.PAINTING_VARIANT)
                .getHolderOrThrow(ModPaintings.RICKROLL.getKey());
        Painting painting = new Painting(level, pos, face, variant);
        // survives checks the wall behind and the space around the painting. When the check fails,
        // CONSUME ends the use without adding the painting or shrinking the stack.
        if (!painting.survives()) return InteractionResult.CONSUME;
        if (!level.isClientSide()) {
            // Only the server adds the entity.
            level.addFreshEntity(painting);
        }
        // The stack shrinks on both sides, so the client shows the count drop straight away.
        context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
