// Stand-in for Minecraft's net.minecraft.world.scores.Team, written from the mod's calls; not the game's code.
package net.minecraft.world.scores;

import java.util.Collection;
import javax.annotation.Nullable;

public abstract class Team {
    public abstract String getName();
    public abstract Collection<String> getPlayers();
}
