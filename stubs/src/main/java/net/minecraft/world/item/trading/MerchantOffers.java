// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffers, written from the mod's calls; not the game's code.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {}

}
