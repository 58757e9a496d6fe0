// Stand-in for Minecraft's net.minecraft.world.level.GameRules, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    /** Stand-in: the values used where no server is reachable. */
    public static final GameRules DEFAULTS = new GameRules();
    /**
     * Only these three rules exist here, while Minecraft defines many more.
     */
    public static final Key<BooleanValue> RULE_MOBGRIEFING = new Key<>("mobGriefing", true);
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle", true);
    public static final Key<IntegerValue> RULE_RANDOMTICKING = new Key<>("randomTickSpeed", 3);
    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Object def;
        Key(String id, Object def) { this.id = id; this.def = def; }
        @Override public String toString() { return id; }
    }
    public abstract static class Value<T extends Value<T>> {}
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        BooleanValue(boolean v) { value = v; }
        public boolean get() { return value; }
    }
    public static class IntegerValue extends Value<IntegerValue> {
        private int value;
        IntegerValue(int v) { value = v; }
        public int get() { return value; }
        /**
         * The server is ignored here, while Minecraft also runs the rule's change callback with
         * it.
         */
        public void set(int v, @Nullable MinecraftServer server) { value = v; }
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> k.def instanceof Boolean b ? new BooleanValue(b) : new IntegerValue((Integer) k.def));
    }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }
}
