// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager, written from the mod's calls; not the game's code.
package net.minecraft.server;

import java.util.Collection;
import javax.annotation.Nullable;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.StandinAdvancements;
import net.minecraft.resources.ResourceLocation;

// Stand-in: a view of the advancements core's StandinAdvancements loaded (the ones criterion triggers scan).
public class ServerAdvancementManager {
    @Nullable public AdvancementHolder get(ResourceLocation id) { return StandinAdvancements.get(id); }
}
