// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam, written from the mod's calls; not the game's code.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public Collection<String> getPlayers() { return players; }
    /**
     * These three setters store nothing, unlike Minecraft's team, which keeps each value.
     */
    public void setDisplayName(Component c) { }
    public void setColor(ChatFormatting c) { }
    public void setSeeFriendlyInvisibles(boolean b) { }
}
