// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEquipmentChangeEvent extends LivingEvent {
    private final EquipmentSlot slot;
    private final ItemStack to;
    /**
     * The from stack is dropped; NeoForge exposes it through getFrom.
     */
    public LivingEquipmentChangeEvent(LivingEntity entity, EquipmentSlot slot, ItemStack from, ItemStack to) {
        super(entity);
        this.slot = slot;
        this.to = to;
    }
    public EquipmentSlot getSlot() { return slot; }
    public ItemStack getTo() { return to; }
}
