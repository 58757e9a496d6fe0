// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer, written from the mod's calls; not the game's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, level.getSharedSpawnPos(), 0f, profile); }
}
