// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffer, written from the mod's calls; not the game's code.
package net.minecraft.world.item.trading;

import java.util.Optional;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final ItemStack result;
    private int uses;

    public MerchantOffer(ItemCost costA, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, Optional.empty(), result, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, costB, result, 0, maxUses, xp, priceMultiplier, 0); }
    /**
     * Keeps only costA, result and uses; Minecraft also stores the second cost, use limit, xp,
     * price multiplier and demand.
     */
    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
        this.baseCostA = costA; this.result = result; this.uses = uses;
    }

    public ItemStack getBaseCostA() { return baseCostA.itemStack(); }
    public ItemStack getResult() { return result; }
    public void increaseUses() { uses++; }
}
