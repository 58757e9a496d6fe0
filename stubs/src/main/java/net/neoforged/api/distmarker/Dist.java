// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist, written from the mod's calls; not NeoForge's code.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
