// Stand-in for Minecraft's net.minecraft.advancements.critereon.ContextAwarePredicate, written from the mod's calls; not the game's code.
package net.minecraft.advancements.critereon;

public class ContextAwarePredicate {
    public static final ContextAwarePredicate ANY = new ContextAwarePredicate();
}
