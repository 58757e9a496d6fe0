// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.VanillaGuiLayers, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    private VanillaGuiLayers() {}
    public static final ResourceLocation CAMERA_OVERLAYS = id("camera_overlays"), CROSSHAIR = id("crosshair"), HOTBAR = id("hotbar"),
        JUMP_METER = id("jump_meter"), EXPERIENCE_BAR = id("experience_bar"), PLAYER_HEALTH = id("player_health"), ARMOR_LEVEL = id("armor_level"),
        FOOD_LEVEL = id("food_level"), AIR_LEVEL = id("air_level"), SELECTED_ITEM_NAME = id("selected_item_name"), EFFECTS = id("effects"),
        BOSS_OVERLAY = id("boss_overlay"), CHAT = id("chat"), TAB_LIST = id("tab_list"), SUBTITLE_OVERLAY = id("subtitle_overlay"), DEBUG_OVERLAY = id("debug_overlay");
    private static ResourceLocation id(String p) { return ResourceLocation.withDefaultNamespace(p); }
}
