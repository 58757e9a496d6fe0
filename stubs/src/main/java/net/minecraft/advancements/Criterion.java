// Stand-in for Minecraft's net.minecraft.advancements.Criterion, written from the mod's calls; not the game's code.
package net.minecraft.advancements;

public record Criterion<T extends CriterionTriggerInstance>(CriterionTrigger<T> trigger, T triggerInstance) {}
