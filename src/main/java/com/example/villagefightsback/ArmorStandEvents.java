package com.example.villagefightsback;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class ArmorStandEvents {

    private ArmorStandEvents() {}

    /**
     * Giving a weapon to a bare armor stand gives it arms: sets ShowArms = true.
     *
     * The flag is flipped through the stand's own save data; the interaction
     * itself is left to run as usual.
     */
    @SubscribeEvent
    public static void onGiveWeapon(PlayerInteractEvent.EntityInteractSpecific event) {
        // Only the server flips the flag; clients see it through the stand's synced data.
        if (event.getLevel().isClientSide()) return;
        // Stands that already show arms are skipped, so the save-data round trip runs only once
        // per stand.
        if (!(event.getTarget() instanceof ArmorStand stand) || stand.isShowArms()) return;
        if (!isWeapon(event.getEntity().getItemInHand(event.getHand()))) return;

        // Round trip: write the stand's full save data, change only ShowArms, and read it back.
        // Every other field is restored as written.
        CompoundTag tag = new CompoundTag();
        stand.addAdditionalSaveData(tag);
        tag.putBoolean("ShowArms", true);
        stand.readAdditionalSaveData(tag);
    }

    // Projectile weapons, tridents, rocket launchers, maces and fire grenades
    // count by type; anything else counts if it has a main-hand attack damage
    // modifier.
    private static boolean isWeapon(ItemStack stack) {
        if (stack.isEmpty()) return false;

        Item it = stack.getItem();
        if (it instanceof ProjectileWeaponItem
                || it instanceof TridentItem
                || it instanceof RocketLauncherItem
                || it instanceof MaceItem
                || it instanceof FireGrenadeItem) return true;

        // The slot test also accepts modifiers declared for slot groups that include the main
        // hand.
        for (ItemAttributeModifiers.Entry entry : stack.getAttributeModifiers().modifiers()) {
            if (entry.attribute().equals(Attributes.ATTACK_DAMAGE)
                    && entry.slot().test(EquipmentSlot.MAINHAND)) {
                return true;
            }
        }
        return false;
    }
}
