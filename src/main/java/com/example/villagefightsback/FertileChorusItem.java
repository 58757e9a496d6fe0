package com.example.villagefightsback;

import net.minecraft.world.item.Item;

/** The fruit of the fertile chorus: plain food. */
public class FertileChorusItem extends Item {
    /**
     * No behaviour of its own; any food value comes from the properties passed in.
     */
    public FertileChorusItem(Item.Properties properties) {
        super(properties);
    }
}
