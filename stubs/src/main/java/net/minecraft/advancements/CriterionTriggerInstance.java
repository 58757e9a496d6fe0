// Stand-in for Minecraft's net.minecraft.advancements.CriterionTriggerInstance, written from the mod's calls; not the game's code.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {}
