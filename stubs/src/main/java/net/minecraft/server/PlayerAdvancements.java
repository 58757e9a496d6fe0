// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements, written from the mod's calls; not the game's code.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.AdvancementHolder;

// Stand-in: remembers the criteria granted per advancement; the first grant of an advancement prints it.
public class PlayerAdvancements {
    private final Map<AdvancementHolder, Set<String>> done = new LinkedHashMap<>();

    /**
     * Done after one criterion; the game needs every requirement.
     */
    public boolean award(AdvancementHolder adv, String criterion) {
        Set<String> s = done.computeIfAbsent(adv, k -> new LinkedHashSet<>());
        if (!s.add(criterion)) return false;
        if (s.size() == 1) System.out.println("[advancement] " + adv.id());
        return true;
    }
    public boolean revoke(AdvancementHolder adv, String criterion) { Set<String> s = done.get(adv); return s != null && s.remove(criterion); }
    public boolean isDone(AdvancementHolder adv) { return done.containsKey(adv) && !done.get(adv).isEmpty(); }
}
