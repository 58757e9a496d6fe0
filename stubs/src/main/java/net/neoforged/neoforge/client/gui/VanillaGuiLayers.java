// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.VanillaGuiLayers, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    private VanillaGuiLayers() {}
    public static final ResourceLocation HOTBAR = id("hotbar");
    private static ResourceLocation id(String p) { return ResourceLocation.withDefaultNamespace(p); }
}
