// Stand-in for Minecraft's net.minecraft.world.item.MaceItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class MaceItem extends Item {
    public MaceItem(Item.Properties properties) { super(properties); }

    /**
     * No smash-attack effects here, unlike Minecraft.
     */
    @Override public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return true; }
}
