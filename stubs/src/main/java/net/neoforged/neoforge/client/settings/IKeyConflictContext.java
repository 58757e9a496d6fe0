// Stand-in for NeoForge's net.neoforged.neoforge.client.settings.IKeyConflictContext, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.settings;

/**
 * Unlike NeoForge's, declares neither isActive nor conflicts.
 */
public interface IKeyConflictContext {
}
