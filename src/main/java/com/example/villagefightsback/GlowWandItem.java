package com.example.villagefightsback;

import net.minecraft.world.item.Item;

/** The glow wand of the creative tab. */
public class GlowWandItem extends Item {
    /**
     * A plain item with no behaviour of its own.
     */
    public GlowWandItem(Item.Properties properties) {
        super(properties);
    }
}
