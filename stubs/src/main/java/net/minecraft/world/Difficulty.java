// Stand-in for Minecraft's net.minecraft.world.Difficulty, written from the mod's calls; not the game's code.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL("peaceful"), EASY("easy"), NORMAL("normal"), HARD("hard");
    /**
     * Key dropped; the game keeps it for getKey().
     */
    Difficulty(String key) { }
    public int getId() { return ordinal(); }
    public static Difficulty byId(int id) { return values()[Math.floorMod(id, 4)]; }
}
