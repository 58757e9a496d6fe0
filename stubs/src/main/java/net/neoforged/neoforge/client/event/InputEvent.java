// Stand-in for NeoForge's net.neoforged.neoforge.client.event.InputEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        /**
         * Keeps no argument; NeoForge's event returns key, scan code, action and modifiers.
         */
        public Key(int key, int scanCode, int action, int modifiers) { }
    }
}
