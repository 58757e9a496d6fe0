// Stand-in for Minecraft's net.minecraft.world.item.component.Fireworks, written from the mod's calls; not the game's code.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {}
