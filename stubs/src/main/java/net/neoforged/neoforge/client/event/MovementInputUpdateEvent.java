// Stand-in for NeoForge's net.neoforged.neoforge.client.event.MovementInputUpdateEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Posted in the local player's tick once its movement input is read, before it moves. */
public class MovementInputUpdateEvent extends PlayerEvent {
    public MovementInputUpdateEvent(Player player) { super(player); }
}
