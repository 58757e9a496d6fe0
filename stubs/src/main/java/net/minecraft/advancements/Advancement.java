// Stand-in for Minecraft's net.minecraft.advancements.Advancement, written from the mod's calls; not the game's code.
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public record Advancement(Optional<ResourceLocation> parent, Map<String, Criterion<?>> criteria) {}
