// Stand-in for Minecraft's net.minecraft.world.item.TieredItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) { super(properties.defaultDurability(tier.getUses())); this.tier = tier; }
    public Tier getTier() { return tier; }
}
