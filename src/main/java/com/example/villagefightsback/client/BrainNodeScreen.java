package com.example.villagefightsback.client;

import com.example.villagefightsback.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * The Village Brain Node GUI — the "overview" panel.
 * <p>
 * One short row per upgrade level, centered in the panel, each level's defined
 * upgrades drawn side by side as icons directly after the label.
 * Unlocked upgrades are full color; locked ones (level not reached) are dimmed.
 * Hovering an icon shows the upgrade's name + short description. Icons are drawn as an
 * entity portrait if the upgrade defines one, else from its
 * {@link BrainNodeUpgrades.Upgrade#texture()}, else as a rendered item.
 * All state arrives on open via the screen-open packet.
 */
public class BrainNodeScreen extends Screen {

    private static final int PANEL_W = 252;
    private static final int HEADER_H = 26;
    private static final int ROW_H = 28;
    private static final int FOOTER_H = 80;  // progress + stat rows + help text

    private static final int ICON = 16;
    private static final int ICON_GAP = 8;

    /** x-offset (from panel left) where a level's icons start, just after its “Lvl n” label. */
    private static final int ICONS_X = 58;

    private static final int ENTITY_ICON_SCALE = 14;

    // ---- server-supplied state ----
    private final int level;
    private final int maxLevel;
    private final int emeralds;
    /** Emeralds needed to reach the next level, or negative at max. */
    private final int costNext;
    private final int villagers, guards, golems, fertilized, organic, reputation;
    private final java.util.List<String> reflexLog;
    /** Recent organic-mass activity lines. */
    private final java.util.List<String> organicLog;

    /** Reputation-log lines. */
    private final java.util.List<String> reputationLog;

    private int leftPos, topPos, panelH;

    /**
     * Which panel is shown: 0 = Upgrades (main), 1 = Reflex log, 2 = Organic log, 3 = Reputation (readonly, clickswitchable).
     */
    private int view = 0;

    public BrainNodeScreen(int level, int maxLevel, int emeralds, int costNext,
                           int villagers, int guards, int golems, int fertilized, int organic, int reputation,
                           java.util.List<String> reflexLog, java.util.List<String> organicLog,
                           java.util.List<String> reputationLog) {
        super(Component.literal("Village Brain Node"));
        this.level = level;
        this.maxLevel = maxLevel;
        this.emeralds = emeralds;
        this.costNext = costNext;
        this.villagers = villagers;
        this.guards = guards;
        this.golems = golems;
        this.fertilized = fertilized;
        this.organic = organic;
        this.reputation = reputation;
        this.reflexLog = reflexLog;
        this.organicLog = organicLog;
        this.reputationLog = reputationLog;
    }

    /**
     * Next view in the cycle, skipping the organic log when organic mass is disabled.
     */
    private int nextView(int v) {
        int n = (v + 1) % 4;
        if (n == 2 && !Config.organicMassEnabled()) n = 3;
        return n;
    }

    private static String viewLabel(int v) {
        return v == 0 ? "Upgrades" : v == 1 ? "Reflex log" : v == 2 ? "Organic log" : "Reputation";
    }

    @Override
    protected void init() {
        panelH = HEADER_H + maxLevel * ROW_H + FOOTER_H;
        leftPos = (width - PANEL_W) / 2;
        topPos = (height - panelH) / 2;

        // Click to cycle the main area through the views; the label names the next one.
        addRenderableWidget(Button.builder(Component.literal(viewLabel(nextView(view))), b -> {
            view = nextView(view);
            b.setMessage(Component.literal(viewLabel(nextView(view))));
        }).bounds(leftPos + PANEL_W - 78, topPos + 4, 72, 16).build());
    }

    /**
     * Don't blur the world behind the screen.
     */
    @Override
    protected void renderBlurredBackground(float partial) {
        // no-op: skip blur
    }

    /** The background is drawn once, first thing in {@link #render}; the base render must not draw it again over the panel. */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partial) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.renderBackground(g, mouseX, mouseY, partial);   // no blur
        // border + panel fill
        g.fill(leftPos - 1, topPos - 1, leftPos + PANEL_W + 1, topPos + panelH + 1, 0xFF1A1A1F);
        g.fill(leftPos, topPos, leftPos + PANEL_W, topPos + panelH, 0xFF2A2A33);
        drawBorder(g, leftPos, topPos, PANEL_W, panelH, 0xFF55556A);

        g.drawString(font, Component.literal("Village Brain Node")
                .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD), leftPos + 8, topPos + 8, 0xFFFFFFFF, false);

        BrainNodeUpgrades.Upgrade hovered = null;

        // Reflex-log view: list of the most recent reflexes.
        if (view == 1) {
            renderLog(g, "Reflex log (last 10)", reflexLog, "No reflexes yet.");
            super.render(g, mouseX, mouseY, partial);
            return;
        }

        // Organic-mass view: recent organic-mass activity (fertilization etc.).
        if (view == 2) {
            renderLog(g, "Organic log (last 10)", organicLog, "No organic activity yet.");
            super.render(g, mouseX, mouseY, partial);
            return;
        }

        // Reputation view: read-only village opinion.
        if (view == 3) {
            renderLog(g, "Reputation log (last 10)", reputationLog, "The village has no opinion yet.");
            super.render(g, mouseX, mouseY, partial);
            return;
        }

        // ---- rows: one per level, centered vertically within its band ----
        for (int lvl = 1; lvl <= maxLevel; lvl++) {
            int rowY = topPos + HEADER_H + (lvl - 1) * ROW_H;
            boolean unlocked = lvl <= level;

            if ((lvl & 1) == 0) {
                g.fill(leftPos + 2, rowY, leftPos + PANEL_W - 2, rowY + ROW_H - 2, 0x22000000);
            }

            // level label, vertically centered in the row
            int labelColor = unlocked ? 0xFFFFE060 : 0xFF707070;
            g.drawString(font, "Lvl " + lvl, leftPos + 8, rowY + (ROW_H - 8) / 2, labelColor, false);

            // upgrades for this level, drawn in a row right after the label
            java.util.List<BrainNodeUpgrades.Upgrade> ups = BrainNodeUpgrades.forLevel(lvl);
            if (ups.isEmpty()) {
                g.drawString(font, Component.literal("(no upgrades defined yet)")
                                .withStyle(ChatFormatting.DARK_GRAY),
                        leftPos + ICONS_X, rowY + (ROW_H - 8) / 2, 0xFF555555, false);
                continue;
            }

            int iconY = rowY + (ROW_H - ICON) / 2;   // icons vertically centered in row
            for (int i = 0; i < ups.size(); i++) {
                BrainNodeUpgrades.Upgrade u = ups.get(i);
                int iconX = leftPos + ICONS_X + i * (ICON + ICON_GAP);

                // draw the icon: entity-model portrait if the upgrade defines one,
                // else the 16px texture, else a rendered item.
                if (u.entity() == null || !GuiEntityIcons.render(g, iconX, iconY, u.entity(), ENTITY_ICON_SCALE)) {
                    if (u.texture() != null) {
                        g.blit(u.texture(), iconX, iconY, 0.0F, 0.0F, ICON, ICON, ICON, ICON);
                    } else {
                        g.renderItem(u.icon(), iconX, iconY);
                    }
                }
                if (!unlocked) {
                    g.fill(iconX, iconY, iconX + ICON, iconY + ICON, 0xB0101010); // dim locked icons
                }
                if (mouseX >= iconX && mouseX < iconX + ICON
                        && mouseY >= iconY && mouseY < iconY + ICON) {
                    hovered = u;
                }
            }
        }

        // ---- footer ----
        int footerY = topPos + HEADER_H + maxLevel * ROW_H + 8;
        Component progress;
        if (costNext < 0) {
            progress = Component.literal("Max level reached  -  " + emeralds + " emeralds stored")
                    .withStyle(ChatFormatting.AQUA);
        } else {
            progress = Component.literal(emeralds + " / " + costNext + " emeralds to level " + (level + 1))
                    .withStyle(ChatFormatting.GREEN);
        }
        g.drawString(font, progress, leftPos + 8, footerY, 0xFFFFFFFF, false);
        // Organic mass on the left (if enabled), reputation right-aligned on the same line.
        boolean organicShown = Config.organicMassEnabled();
        if (organicShown) {
            g.drawString(font, Component.literal(organic + " organic mass").withStyle(ChatFormatting.DARK_GREEN),
                    leftPos + 8, footerY + 12, 0xFFFFFFFF, false);
        }
        String repLine = "Reputation: " + reputation;
        g.drawString(font, Component.literal(repLine).withStyle(ChatFormatting.GOLD),
                leftPos + PANEL_W - 8 - font.width(repLine), footerY + 12, 0xFFFFFFFF, false);

        int extra = 12;
        Component counts = Component.literal("Villagers: ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(String.valueOf(villagers)).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("   Guards: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(guards)).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("   Golems: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(golems)).withStyle(ChatFormatting.WHITE));
        g.drawString(font, counts, leftPos + 8, footerY + 12 + extra, 0xFFFFFFFF, false);

        Component fert = Component.literal("Fertilized blocks: ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(String.valueOf(fertilized)).withStyle(ChatFormatting.DARK_GREEN));
        g.drawString(font, fert, leftPos + 8, footerY + 24 + extra, 0xFFFFFFFF, false);

        // ---- description ----
        // Help text — wrapped + scaled down to 72% so it never overflows the panel.
        float helpScale = 0.72F;
        Component help = Component.literal("Feed the brain node with emeralds to get Hero of the Village and be allowed to open village chests!").withStyle(ChatFormatting.GRAY);
        int splitW = (int) ((PANEL_W - 16) / helpScale);            // wrap in pre-scale space
        int helpY = footerY + 40 + extra;
        g.pose().pushPose();
        g.pose().scale(helpScale, helpScale, 1.0F);
        for (net.minecraft.util.FormattedCharSequence line : font.split(help, splitW)) {
            g.drawString(font, line, (int) ((leftPos + 8) / helpScale), (int) (helpY / helpScale), 0xFFBBBBBB, false);
            helpY += 8;   // advances 8 px on screen per line
        }
        g.pose().popPose();

        super.render(g, mouseX, mouseY, partial);

        // tooltip drawn last so it floats above everything
        if (hovered != null) {
            java.util.List<Component> lines = new ArrayList<>();
            lines.add(hovered.name());
            lines.add(hovered.desc());
            g.renderComponentTooltip(font, lines, mouseX, mouseY);
        }
    }

    /**
     * List of recent log lines (newest at top).
     */
    private void renderLog(GuiGraphics g, String heading, java.util.List<String> lines, String empty) {
        g.drawString(font, Component.literal(heading).withStyle(ChatFormatting.AQUA),
                leftPos + 8, topPos + HEADER_H, 0xFFFFFFFF, false);
        int y = topPos + HEADER_H + 14;
        if (lines == null || lines.isEmpty()) {
            g.drawString(font, Component.literal(empty).withStyle(ChatFormatting.DARK_GRAY),
                    leftPos + 8, y, 0xFF555555, false);
            return;
        }
        // Wrap each log line to the panel width.
        int wrapW = PANEL_W - 16;
        for (int i = lines.size() - 1; i >= 0; i--)           // newest first
        {
            Component line = Component.literal(lines.get(i)).withStyle(ChatFormatting.GRAY);
            for (net.minecraft.util.FormattedCharSequence seq : font.split(line, wrapW)) {
                g.drawString(font, seq, leftPos + 8, y, 0xFFFFFFFF, false);
                y += 10;
            }
        }
    }

    private static void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);          // top
        g.fill(x, y + h - 1, x + w, y + h, color);  // bottom
        g.fill(x, y, x + 1, y + h, color);          // left
        g.fill(x + w - 1, y, x + w, y + h, color);  // right
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
