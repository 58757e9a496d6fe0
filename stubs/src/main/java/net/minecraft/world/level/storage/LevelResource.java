// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");
}
