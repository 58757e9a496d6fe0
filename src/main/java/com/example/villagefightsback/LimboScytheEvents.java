package com.example.villagefightsback;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Soul collection. When an entity is killed by someone holding the Limbo
 * Scythe in the main hand, one soul is added to the scythe's charge.
 *
 * Only victims with at least {@link LimboScytheItem#SOUL_HEALTH_MIN} max
 * health count, so weak animals such as cows, pigs and sheep don't
 * trivially fill the scythe.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboScytheEvents {

    private LimboScytheEvents() {}

    @SubscribeEvent
    public static void onReap(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return;
        // The check uses the victim's max health, not the damage dealt. A 20-HP victim counts, a
        // 10-HP one does not.
        if (victim.getMaxHealth() < LimboScytheItem.SOUL_HEALTH_MIN) return;

        // Credit the scythe held in the killer's main hand.
        if (!(event.getSource().getEntity() instanceof LivingEntity killer)) return;
        // getEntity() is the entity responsible for the kill, so a projectile kill counts if the
        // shooter holds the scythe in the main hand when the victim dies.
        ItemStack held = killer.getMainHandItem();
        if (!held.is(ModItems.LIMBO_SCYTHE.get())) return;
        // A full scythe stays at MAX_SOULS and shows no message.
        if (!LimboScytheItem.addSoul(held)) return;

        if (killer instanceof Player p) {
            // true sends the text to the action bar instead of chat.
            p.displayClientMessage(
                    Component.literal(
                            "The scythe takes a soul (" + LimboScytheItem.souls(held) + "/"
                                    + LimboScytheItem.MAX_SOULS + ").")
                            .withStyle(ChatFormatting.AQUA),
                    true);
        }
    }
}
