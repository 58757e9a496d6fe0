package com.example.villagefightsback.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Spinning live-entity icons.
 *
 * The icon is the actual mob, rendered with vanilla's own inventory entity
 * renderer, so it uses the live entity model/texture. Entity instances are
 * cached per type and the cache is cleared when the level changes.
 *
 * A failure here must never break the GUI, so every call is wrapped, and a
 * failure disables icons for the session; {@link #render} then returns false.
 */
public final class GuiEntityIcons {
    private GuiEntityIcons() {}

    /**
     * Cached entities belong to one level; the reference check below empties the cache on any
     * level change so old ones are never drawn.
     */
    private static final Map<EntityType<?>, LivingEntity> CACHE = new HashMap<>();
    private static Level cacheLevel;
    /**
     * Shared by every icon, so all icons spin in step and faster when more are drawn: 3 icons per
     * frame advance it by 1.35.
     */
    private static double age;
    private static boolean disabled;

    private static final double SPIN_RATE = 0.45;  // animation ticks per frame
    private static final int ICON_DROP = 22;       // entity's feet sit this far below the icon top

    /** Renders `type` at (iconX, iconY); returns false if it couldn't. */
    public static boolean render(GuiGraphics g, int iconX, int iconY,
                                 EntityType<?> type, int scale) {
        if (disabled) return false;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return false;
        try {
            if (cacheLevel != mc.level) {
                CACHE.clear();
                cacheLevel = mc.level;
            }
            LivingEntity e = CACHE.get(type);
            if (e == null) {
                // Types that don't create a LivingEntity (or create nothing) are not cached and
                // fail on every call.
                if (!(type.create(mc.level) instanceof LivingEntity created)) return false;
                e = created;
                CACHE.put(type, e);
            }
            age += SPIN_RATE;
            e.tickCount = (int) age;
            int cx = iconX + 8;
            int by = iconY + ICON_DROP;
            // The box spans 2*scale up from the feet; e.g. iconY 0, scale 10 puts the feet at 22
            // and the top at 2. The mouse point is fixed, so the mob doesn't track the cursor.
            InventoryScreen.renderEntityInInventoryFollowsMouse(
                    g, cx, by - scale * 2, cx, by, scale, 0f, cx, by - scale, e);
            return true;
        } catch (Throwable t) {
            // One bad entity must not break the GUI; disable for the session.
            disabled = true;
            return false;
        }
    }
}
