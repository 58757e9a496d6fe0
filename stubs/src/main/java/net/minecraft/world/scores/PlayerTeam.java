// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam, written from the mod's calls; not the game's code.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component displayName;
    private ChatFormatting color = ChatFormatting.RESET;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = Component.literal(name);
    }

    @Override public String getName() { return name; }
    @Override public Collection<String> getPlayers() { return players; }
    public void setDisplayName(Component c) { displayName = c; }
    public void setColor(ChatFormatting c) { color = c; }
    public void setSeeFriendlyInvisibles(boolean b) { seeFriendlyInvisibles = b; }
}
