// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlotGroup, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

/**
 * Unlike the game, there are no ANY, HAND or ARMOR groups, so each group matches exactly one slot.
 */
public enum EquipmentSlotGroup implements StringRepresentable {
    MAINHAND("mainhand", s -> s == EquipmentSlot.MAINHAND), OFFHAND("offhand", s -> s == EquipmentSlot.OFFHAND),
    FEET("feet", s -> s == EquipmentSlot.FEET), LEGS("legs", s -> s == EquipmentSlot.LEGS),
    CHEST("chest", s -> s == EquipmentSlot.CHEST), HEAD("head", s -> s == EquipmentSlot.HEAD),
    BODY("body", s -> s == EquipmentSlot.BODY);

    private final String name;
    private final Predicate<EquipmentSlot> predicate;
    EquipmentSlotGroup(String name, Predicate<EquipmentSlot> predicate) { this.name = name; this.predicate = predicate; }
    public boolean test(EquipmentSlot slot) { return predicate.test(slot); }
    @Override public String getSerializedName() { return name; }
    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return switch (slot) { case MAINHAND -> MAINHAND; case OFFHAND -> OFFHAND; case FEET -> FEET; case LEGS -> LEGS; case CHEST -> CHEST; case HEAD -> HEAD; case BODY -> BODY; };
    }
}
