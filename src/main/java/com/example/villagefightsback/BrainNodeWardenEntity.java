package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.Level;

/** A Warden that carries a village brain node on its head (drawn by the client's BrainNodeHeadLayer). */
public class BrainNodeWardenEntity extends Warden {
    /**
     * Adds no behaviour to the Warden; the head node exists only as a client render layer.
     */
    public BrainNodeWardenEntity(EntityType<? extends Warden> type, Level level) {
        super(type, level);
    }
}
