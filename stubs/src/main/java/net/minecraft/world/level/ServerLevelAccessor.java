// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
