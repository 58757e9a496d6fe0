// Stand-in for Minecraft's net.minecraft.client.KeyMapping, written from the mod's calls; not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

// Stand-in: tests drive the key with setDown(boolean) (a press queues one click) or click().
public class KeyMapping implements Comparable<KeyMapping> {
    private final String name, category;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext ctx, InputConstants.Type type, int keyCode, String category) {
        this.name = name; this.key = type.getOrCreate(keyCode); this.category = category;
    }
    public void click() { clickCount++; }
    public boolean consumeClick() { if (clickCount == 0) return false; clickCount--; return true; }
    /**
     * Ignores scanCode and the key type, both of which the game also checks.
     */
    public boolean matches(int keyCode, int scanCode) { return key.getValue() == keyCode; }
    @Override public int compareTo(KeyMapping o) { return category.equals(o.category) ? name.compareTo(o.name) : category.compareTo(o.category); }
}
