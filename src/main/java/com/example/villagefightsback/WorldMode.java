package com.example.villagefightsback;

/**
 * The three world modes offered when a world is created, as combinations of the three infection
 * toggles in config.
 *
 * <p>Each mode is defined purely by these three toggles:
 * <ul>
 *   <li>{@link #blockInfection}: block infection.</li>
 *   <li>{@link #mobInfection}: mob infection.</li>
 *   <li>{@link #emeraldInfestation}: emerald infestation.</li>
 * </ul>
 *
 * A custom combination reads back as {@link #matching} returning {@code null}.
 */
public enum WorldMode {

    /**
     * Ids must stay unique for byId, and each toggle combination unique for matching, since both
     * return the first match in declaration order. Only BLOCK_AND_MOB turns on emerald
     * infestation.
     */
    EVOLVING(0, "Evolving Village",                 false, false, false),
    BLOCK   (1, "Evolving Village with Block Infection",  true,  false, false),
    BLOCK_AND_MOB(2, "Evolving Village with Block + Mob Infection",
                   true, true, true);

    private final int id;
    private final String title;
    private final boolean blockInfection;
    private final boolean mobInfection;
    private final boolean emeraldInfestation;

    WorldMode(int id, String title, boolean blockInfection, boolean mobInfection, boolean emeraldInfestation) {
        this.id = id;
        this.title = title;
        this.blockInfection = blockInfection;
        this.mobInfection = mobInfection;
        this.emeraldInfestation = emeraldInfestation;
    }

    public int id() { return id; }
    public String title() { return title; }
    public boolean blockInfection() { return blockInfection; }
    public boolean mobInfection() { return mobInfection; }
    public boolean emeraldInfestation() { return emeraldInfestation; }

    /** Mode for an id, or {@code null} if unknown. */
    public static WorldMode byId(int id) {
        for (WorldMode mode : values()) {
            if (mode.id == id) return mode;
        }
        // Covers ids from an older or edited save that match no constant.
        return null;
    }

    /** The mode whose three toggles match the given combination, or {@code null} for a custom mix. */
    public static WorldMode matching(boolean block, boolean mob, boolean emerald) {
        for (WorldMode mode : values()) {
            if (mode.blockInfection == block && mode.mobInfection == mob && mode.emeraldInfestation == emerald) {
                return mode;
            }
        }
        return null;
    }
}
