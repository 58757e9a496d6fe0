// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

/**
 * Only one of Minecraft's display contexts.
 */
public enum ItemDisplayContext {
    THIRD_PERSON_RIGHT_HAND;

}
