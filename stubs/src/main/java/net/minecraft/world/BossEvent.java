// Stand-in for Minecraft's net.minecraft.world.BossEvent, written from the mod's calls; not the game's code.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {

    /**
     * Keeps nothing; the game stores these and the setters update them.
     */
    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
    }

    public void setName(Component name) { }
    public void setProgress(float progress) { }
    public BossEvent setDarkenScreen(boolean b) { return this; }

    public enum BossBarColor { GREEN, PURPLE }
    public enum BossBarOverlay { PROGRESS }
}
