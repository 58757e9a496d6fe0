// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

public class TradeWithVillagerEvent extends PlayerEvent {
    /**
     * Drops the offer and villager NeoForge exposes.
     */
    public TradeWithVillagerEvent(Player player, MerchantOffer offer, AbstractVillager villager) {
        super(player);
    }
}
