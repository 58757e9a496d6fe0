/*
 * An arrow item that fixes a virus level when it is constructed and hands that level to each arrow
 * entity it shoots.
 */
package com.example.villagefightsback;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Arrows that shoot as {@link EmeraldVirusArrowEntity} carrying this item's virus level. */
public class EmeraldVirusArrowItem extends ArrowItem {
    private final int level;

    public EmeraldVirusArrowItem(Item.Properties properties, int level) {
        super(properties);
        this.level = level;
    }

    @Override
    public AbstractArrow createArrow(Level world, ItemStack ammo, LivingEntity shooter, @Nullable ItemStack weapon) {
        // Copies the ammo with a count of one as the arrow's pickup stack and passes this item's
        // level on, so level-1 ammo yields an arrow that infects at amplifier 1.
        return new EmeraldVirusArrowEntity(world, shooter, ammo.copyWithCount(1), weapon, level);
    }
}
