// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, written from the mod's calls; not the game's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

// Stand-in: drawing is a no-op, except that text drawn is recorded in DRAWN (plain strings, in order) for tests, and so is a screen's menu background.
public class GuiGraphics {
    public static final List<String> DRAWN = new ArrayList<>();
    /** What DRAWN records where a screen dims everything drawn so far with its menu background. */
    public static final String MENU_BACKGROUND = "[menu background]";
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    private int text(Font font, String s, int x) { DRAWN.add(s); return x + font.width(s); }
    public int drawString(Font font, String s, int x, int y, int color, boolean shadow) { return text(font, s, x); }
    public int drawString(Font font, Component c, int x, int y, int color, boolean shadow) { return text(font, c.getString(), x); }
    public int drawString(Font font, FormattedCharSequence c, int x, int y, int color, boolean shadow) { return text(font, c.text(), x); }
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) { for (Component c : lines) text(font, c.getString(), x); }

    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public void blit(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int tw, int th) {}
    public void blit(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) {}
    public void renderItem(ItemStack stack, int x, int y) {}
}
