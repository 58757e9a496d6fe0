// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.util.StringRepresentable;

/**
 * Type and filterFlag are dropped, so the game's getType and getFilterFlag are absent.
 */
public enum EquipmentSlot implements StringRepresentable {
    MAINHAND(Type.HAND, 0, 0, "mainhand"), OFFHAND(Type.HAND, 1, 5, "offhand"),
    FEET(Type.HUMANOID_ARMOR, 0, 1, "feet"), LEGS(Type.HUMANOID_ARMOR, 1, 2, "legs"),
    CHEST(Type.HUMANOID_ARMOR, 2, 3, "chest"), HEAD(Type.HUMANOID_ARMOR, 3, 4, "head"),
    BODY(Type.ANIMAL_ARMOR, 0, 6, "body");

    private final int index;
    private final String name;
    EquipmentSlot(Type type, int index, int filterFlag, String name) { this.index = index; this.name = name; }

    public int getIndex() { return index; }
    @Override public String getSerializedName() { return name; }

    public enum Type { HAND, HUMANOID_ARMOR, ANIMAL_ARMOR }
}
