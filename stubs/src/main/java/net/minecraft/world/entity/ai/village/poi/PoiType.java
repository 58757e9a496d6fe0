// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiType, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class PoiType {
    private final Predicate<BlockState> matcher;
    private final int maxTickets;

    public PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) { this(matchingStates::contains, maxTickets, validRange); }
    /**
     * validRange is dropped here, while the game's type keeps it.
     */
    PoiType(Predicate<BlockState> matcher, int maxTickets, int validRange) { this.matcher = matcher; this.maxTickets = maxTickets; }

    public boolean is(BlockState state) { return matcher.test(state); }
    public int maxTickets() { return maxTickets; }
}
