// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor, written from the mod's calls; not the game's code.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0),
            GRASS = new MapColor(1, 8368696),
            SAND = new MapColor(2, 16247203),
            FIRE = new MapColor(4, 16711680),
            METAL = new MapColor(6, 10987431),
            PLANT = new MapColor(7, 31744),
            SNOW = new MapColor(8, 16777215),
            DIRT = new MapColor(10, 9923917),
            STONE = new MapColor(11, 7368816),
            WATER = new MapColor(12, 4210943),
            WOOD = new MapColor(13, 9402184),
            QUARTZ = new MapColor(14, 16776437),
            COLOR_ORANGE = new MapColor(15, 14188339),
            COLOR_LIGHT_BLUE = new MapColor(17, 6724056),
            COLOR_YELLOW = new MapColor(18, 15066419),
            COLOR_GRAY = new MapColor(21, 5000268),
            COLOR_PURPLE = new MapColor(24, 8339378),
            COLOR_BROWN = new MapColor(26, 6704179),
            COLOR_GREEN = new MapColor(27, 6717235),
            COLOR_RED = new MapColor(28, 10040115),
            COLOR_BLACK = new MapColor(29, 1644825),
            GOLD = new MapColor(30, 16445005),
            DIAMOND = new MapColor(31, 6085589),
            EMERALD = new MapColor(33, 55610),
            PODZOL = new MapColor(34, 8476209),
            NETHER = new MapColor(35, 7340544),
            CRIMSON_NYLIUM = new MapColor(45, 12398641),
            WARPED_NYLIUM = new MapColor(56, 1474182),
            DEEPSLATE = new MapColor(59, 6579300);

    /**
     * Both arguments are dropped, so these colors hold no id or color value, unlike the game's
     * MapColor, which keeps both.
     */
    private MapColor(int id, int col) { }
}
