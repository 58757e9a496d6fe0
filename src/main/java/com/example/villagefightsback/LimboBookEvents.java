package com.example.villagefightsback;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Gives the player one Limbo Book the first time they enter the Limbo
 * dimension. Tracked by a persistent flag so it is handed out only once.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboBookEvents {
    private static final String NBT_GOT_LIMBO_BOOK = "vgun_got_limbo_book";

    private LimboBookEvents() {}

    @SubscribeEvent
    public static void onEnterLimbo(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only arrivals into Limbo count; leaving Limbo does nothing.
        if (!LimboDimension.LIMBO.equals(event.getTo())) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The flag lives under "PlayerPersisted", which the platform keeps across death, so a
        // respawn does not reset it.
        CompoundTag persisted = player.getPersistentData()
                .getCompound("PlayerPersisted");
        if (persisted.getBoolean(NBT_GOT_LIMBO_BOOK)) return;
        // With a full inventory the flag is left unset so the book is given on a later arrival.
        if (player.getInventory().getFreeSlot() < 0) return;

        // The flag is set before the item is added, so the book is never handed out twice for the
        // same flag.
        persisted.putBoolean(NBT_GOT_LIMBO_BOOK, true);
        // getCompound returns a detached new tag when the key is absent, so without this put the
        // first flag would be lost.
        player.getPersistentData().put("PlayerPersisted", persisted);
        player.getInventory().add(new ItemStack(ModItems.LIMBO_BOOK.get()));
        TheVillageFightsBack.LOGGER.info("[The Village Fights Back] Limbo Book given to {} on first arrival.",
                player.getGameProfile().getName());
    }
}
