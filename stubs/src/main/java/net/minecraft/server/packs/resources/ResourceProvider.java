// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceProvider, written from the mod's calls; not the game's code.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    Optional<Resource> getResource(ResourceLocation id);
}
