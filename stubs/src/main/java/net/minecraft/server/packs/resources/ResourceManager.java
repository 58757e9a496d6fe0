// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager, written from the mod's calls; not the game's code.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    // Stand-in: one manager over a classpath root ("assets" for the client, "data" for the server).
    static ResourceManager classpath(String root) {
        return id -> {
            try (InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(root + "/" + id.getNamespace() + "/" + id.getPath())) {
                return in == null ? Optional.empty() : Optional.of(new Resource(in.readAllBytes()));
            } catch (IOException e) { return Optional.empty(); }
        };
    }
}
