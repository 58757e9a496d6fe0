package com.example.villagefightsback;

/** Marks the emerald faction's mobs; {@link Factions#isEmerald} tests for it. */
public interface EmeraldUnit {
    /** True for the farm animals and scouts that keep out of fights unless provoked. */
    boolean emeraldPassive();
}
