// Stand-in for Minecraft's net.minecraft.advancements.CriterionTrigger, written from the mod's calls; not the game's code.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    Codec<T> codec();
}
