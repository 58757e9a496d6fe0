/*
 * Exposes a path type constant that is simply the vanilla blocked type, and an init method that
 * does nothing.
 */
package com.example.villagefightsback;

import net.minecraft.world.level.pathfinder.PathType;

public final class ModPathTypes {
    /** Alias of {@link PathType#BLOCKED}. */
    public static final PathType ALLY_PASSABLE = PathType.BLOCKED;

    private ModPathTypes() {}

    /** No-op. */
    public static void init() {}
}
