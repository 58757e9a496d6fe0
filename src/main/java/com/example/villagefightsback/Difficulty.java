/*
 * Lists the four difficulty modes, each with an id, a title, a colour and a suffix whose text
 * states a starting reputation. label() joins the coloured title and white suffix into one chat
 * component. Boolean methods tell which behaviours each mode turns on. current() maps the
 * configured integer to a constant through byId.
 */
package com.example.villagefightsback;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * The four difficulties, each with the reputation it starts at.
 */
public enum Difficulty {

    PEACEFUL(0, "Peaceful", ChatFormatting.BLUE, ": start at reputation = 200"),
    NEUTRAL(1, "Neutral", ChatFormatting.YELLOW, ": start at reputation = 0"),
    HOSTILE(2, "Hostile", ChatFormatting.RED, ": start at reputation = -300"),
    NIGHTMARE(3, "Nightmare", ChatFormatting.DARK_RED, ": start at reputation = -1000000 (I hope you run fast)");

    private final int id;
    private final String title;
    private final String suffix;
    private final ChatFormatting colour;

    /**
     * The constructor takes colour before suffix, unlike the field order, so new constants must
     * follow the parameter order.
     */
    Difficulty(int id, String title, ChatFormatting colour, String suffix) {
        this.id = id;
        this.title = title;
        this.colour = colour;
        this.suffix = suffix;
    }

    /**
     * This id is separate from ordinal(); byId matches against it.
     */
    public int id() {
        return id;
    }

    public String title() {
        return title;
    }

    public ChatFormatting colour() {
        return colour;
    }

    /** Coloured title followed by a white description. */
    public Component label() {
        // Example: HOSTILE yields red "Hostile" followed by white ": start at reputation = -300".
        return Component.literal(title).withStyle(colour)
                .append(Component.literal(suffix)
                        .withStyle(ChatFormatting.WHITE));
    }

    /** Peaceful only. */
    public boolean forcesHero() {
        return this == PEACEFUL;
    }

    /** Hostile and Nightmare. */
    public boolean forcesEnemy() {
        return this == HOSTILE || this == NIGHTMARE;
    }

    /** Nightmare only. */
    public boolean huntsAtSunset() {
        return this == NIGHTMARE;
    }

    /** Hostile and Nightmare. */
    public boolean placesBrainNodeAtSpawn() {
        return this == HOSTILE || this == NIGHTMARE;
    }

    /**
     * A linear scan over the four constants; any unknown id, such as 7 or -1, falls back to
     * NEUTRAL.
     */
    public static Difficulty byId(int id) {
        for (Difficulty d : values()) {
            if (d.id == id) return d;
        }
        return NEUTRAL;
    }

    /**
     * Reads the config on every call, so a changed setting is seen on the next call.
     */
    public static Difficulty current() {
        return byId(Config.difficulty());
    }
}
