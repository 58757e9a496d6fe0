// Stand-in for Minecraft's net.minecraft.world.entity.npc.AbstractVillager, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;

public abstract class AbstractVillager extends AgeableMob implements Npc {
    @Nullable private Player tradingPlayer;
    @Nullable protected MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }

    public void setTradingPlayer(@Nullable Player player) { tradingPlayer = player; }
    public boolean isTrading() { return tradingPlayer != null; }

    public MerchantOffers getOffers() {
        if (offers == null) { offers = new MerchantOffers(); updateTrades(); }
        return offers;
    }

    protected abstract void updateTrades();

    // Called when a player takes a trade's result: uses the offer and posts NeoForge's TradeWithVillagerEvent.
    public void notifyTrade(MerchantOffer offer) {
        // Unlike Minecraft, no trade advancement is triggered for the player.
        offer.increaseUses();
        rewardTradeXp(offer);
        if (tradingPlayer != null) NeoForge.EVENT_BUS.post(new TradeWithVillagerEvent(tradingPlayer, offer, this));
    }

    /**
     * An empty hook here; Minecraft declares it abstract for each merchant kind.
     */
    protected void rewardTradeXp(MerchantOffer offer) {}
}
