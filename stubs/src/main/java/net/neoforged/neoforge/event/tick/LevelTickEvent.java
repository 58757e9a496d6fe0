// Stand-in for NeoForge's net.neoforged.neoforge.event.tick.LevelTickEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class LevelTickEvent extends Event {
    /**
     * Drops the level, unlike NeoForge's getLevel.
     */
    protected LevelTickEvent(Level level) { }

    public static class Pre extends LevelTickEvent {
        public Pre(Level level) { super(level); }
    }

    public static class Post extends LevelTickEvent {
        public Post(Level level) { super(level); }
    }
}
