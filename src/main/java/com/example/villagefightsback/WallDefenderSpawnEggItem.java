package com.example.villagefightsback;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

/** The Wall Defender spawn items (regular and Stage 4); the client draws them with WallDefenderItemRenderer. */
public class WallDefenderSpawnEggItem extends DeferredSpawnEggItem {
    /**
     * bg and hl are the egg colours, passed through unchanged. The entity type is a supplier so it
     * can be resolved after registration.
     */
    public WallDefenderSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int bg, int hl,
                                    Item.Properties props) {
        super(type, bg, hl, props);
    }
}
