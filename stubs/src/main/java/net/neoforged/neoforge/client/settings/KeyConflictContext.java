// Stand-in for NeoForge's net.neoforged.neoforge.client.settings.KeyConflictContext, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    /**
     * Lacks NeoForge's UNIVERSAL and GUI.
     */
    IN_GAME { public boolean isActive() { return Minecraft.getInstance().screen == null; } public boolean conflicts(IKeyConflictContext o) { return this == o; } }
}
