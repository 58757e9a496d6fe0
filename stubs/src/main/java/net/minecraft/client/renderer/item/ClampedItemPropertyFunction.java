// Stand-in for Minecraft's net.minecraft.client.renderer.item.ClampedItemPropertyFunction, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.item;

import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction extends ItemPropertyFunction {
    float unclampedCall(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed);
    @Override default float call(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) { return Math.max(0f, Math.min(1f, unclampedCall(stack, level, entity, seed))); }
}
