/*
 * Shows a fixed, paged guide to the Limbo as a client screen, one page at a time. Each new screen
 * builds its page text through buildPages, as lists of Line records. init lays out a centred panel
 * whose height follows the window and adds previous, next and close buttons. render draws the
 * panel, the title, the current page's wrapped lines with optional item icons, and a page counter,
 * then hands off to the base class for the buttons. turn keeps the page index in range, and the
 * screen can only be opened through show because the constructor is private.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** A paged field guide to the Limbo, turned with the arrow buttons. */
public class LimboBookScreen extends Screen {

    /**
     * The panel width is fixed, while its height is clamped in init between MIN_PANEL_H and
     * MAX_PANEL_H; MARGIN insets the title, the text and the side buttons from the panel edge.
     */
    private static final int PANEL_W  = 244;
    private static final int MAX_PANEL_H = 240;
    private static final int MIN_PANEL_H = 160;
    private static final int MARGIN   = 12;
    /**
     * A line with an icon gives up ICON_W pixels of text width, and its row is at least ICON_H
     * tall even when its text fits on one line.
     */
    private static final int ICON_W   = 20;
    private static final int ICON_H   = 18;
    /**
     * Vertical step for each wrapped text line; a blank line advances only half of it, 5 pixels.
     */
    private static final int LINE     = 10;

    /** One line of text, optionally flanked by an item icon. */
    private record Line(Component text, ItemStack icon) {}

    /**
     * Filled while the screen is constructed; list order is page order, and each inner list is one
     * page's lines from top to bottom.
     */
    private final List<List<Line>> pages = buildPages();
    private int leftPos;
    private int topPos;
    /**
     * Set only in init, so the layout in render depends on init having run first.
     */
    private int panelH;
    /**
     * Zero-based index into pages, starting at the first page; turn is the only method that
     * changes it.
     */
    private int page;

    private LimboBookScreen() {
        super(Component.literal("The Limbo"));
    }

    /**
     * Replaces whatever screen the client currently shows.
     */
    public static void show() {
        Minecraft.getInstance().setScreen(new LimboBookScreen());
    }

    @Override
    protected void init() {
        // Example: window height 200 gives min(240, 180) = 180, then max(160, 180) = 180; height
        // 150 gives 130, raised to 160, so the panel is taller than the window and topPos becomes
        // -5.
        panelH  = Math.max(MIN_PANEL_H, Math.min(MAX_PANEL_H, height - 20));
        // Centres the panel; a window 400 wide gives leftPos (400 - 244) / 2 = 78.
        leftPos = (width  - PANEL_W) / 2;
        topPos  = (height - panelH) / 2;

        // All three buttons share one row whose top is 26 pixels above the panel's bottom edge:
        // this one at the left margin, next at the right margin, Close 60 wide in the middle.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> turn(-1))
                .bounds(leftPos + MARGIN, topPos + panelH - 26, 24, 18).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> turn(1))
                .bounds(leftPos + PANEL_W - MARGIN - 24, topPos + panelH - 26, 24, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(leftPos + (PANEL_W - 60) / 2, topPos + panelH - 26, 60, 18).build());
    }

    private void turn(int by) {
        // Clamps instead of wrapping around, so with ten pages turn(1) on index 9 stays at 9 and
        // turn(-1) on index 0 stays at 0; the buttons are never disabled, they simply do nothing
        // at the ends.
        page = Math.max(0, Math.min(pages.size() - 1, page + by));
    }

    /** The background is drawn once, first thing in {@link #render}; the base render must not draw it again over the panel. */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partial) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Calls the superclass version directly because this class overrides renderBackground with
        // an empty method; drawing it first keeps the panel on top of it.
        super.renderBackground(g, mouseX, mouseY, partial);

        int left = leftPos;
        int top  = topPos;
        // Dark panel with a 1px black frame.
        g.fill(left - 1, top - 1, left + PANEL_W + 1, top + panelH + 1, 0xFF000000);
        // Filled after the black rectangle, which is one pixel larger on every side, so only a
        // one-pixel black frame remains visible.
        g.fill(left, top, left + PANEL_W, top + panelH, 0xFF16161C);

        Component title = Component.literal("The Limbo")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD);
        g.drawString(font, title, left + MARGIN, top + 10, 0xFFFFFFFF, false);

        int tx = left + MARGIN;
        int ty = top + 30;
        // Text width is 244 - 2 * 12 = 220 pixels, or 200 on lines that carry an icon.
        int textW = PANEL_W - MARGIN * 2;

        for (Line line : pages.get(page)) {
            // Any line with empty text, not only BLANK, is treated as a spacer of half a line.
            if (line.text.getString().isEmpty()) {
                ty += LINE / 2;
                continue;
            }
            boolean hasIcon = line.icon != null;
            int rowTop = ty;
            if (hasIcon) {
                // The icon is drawn 4 pixels above the text row it sits beside.
                g.renderItem(line.icon, tx, ty - 4);
            }
            int lineX = tx + (hasIcon ? ICON_W : 0);
            int wrap  = textW - (hasIcon ? ICON_W : 0);

            // The font splits the styled text into pieces no wider than wrap; each piece moves ty
            // down by LINE.
            for (FormattedCharSequence seq : font.split(line.text, wrap)) {
                g.drawString(font, seq, lineX, ty, 0xFFFFFFFF, false);
                ty += LINE;
            }
            if (hasIcon) {
                // Example: an icon line whose text fits in one row advances ty by 10, then max
                // lifts it to rowTop + 18; text wrapping to two rows gives 20, which is kept.
                ty = Math.max(ty, rowTop + ICON_H);
            }
        }

        // Shown as one-based, for example "3 / 10", and centred by measured width 40 pixels above
        // the panel's bottom edge, which puts it above the button row.
        String n = (page + 1) + " / " + pages.size();
        g.drawString(font, Component.literal(n).withStyle(ChatFormatting.DARK_GRAY),
                left + (PANEL_W - font.width(n)) / 2, top + panelH - 40, 0xFF555555, false);

        // Runs last so the buttons drawn by the base class sit over the panel.
        super.render(g, mouseX, mouseY, partial);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means the game keeps running while the guide is open.
        return false;
    }

    // ---- pages ------------------------------------------------------------------------

    private static Line head(String s) {
        return new Line(Component.literal(s).withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD), null);
    }

    /**
     * The text helpers differ only in style; none of them attaches an icon, so their lines use the
     * full text width.
     */
    private static Line body(String s) {
        return new Line(Component.literal(s).withStyle(ChatFormatting.WHITE), null);
    }

    private static Line red(String s) {
        return new Line(Component.literal(s).withStyle(ChatFormatting.RED, ChatFormatting.BOLD), null);
    }

    private static Line item(ItemLike what, String s) {
        // Wraps the item or block in a new ItemStack so render can draw it beside the text.
        return new Line(Component.literal(s).withStyle(ChatFormatting.WHITE), new ItemStack(what));
    }

    /**
     * One shared instance is reused on every page; render recognises it by its empty text, not by
     * identity.
     */
    private static final Line BLANK = new Line(Component.literal(""), null);

    /**
     * Runs each time a screen is constructed, including the get calls on ModBlocks and ModItems
     * for the icons.
     */
    private static List<List<Line>> buildPages() {
        List<List<Line>> out = new ArrayList<>();

        // --- Page 1: Getting out ----------------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("Are you currently in the Limbo?"),
                BLANK,
                red("Right-click on the bedrock bed to"),
                red("GET OUT."),
                BLANK,
                item(ModBlocks.LIMBO_BED_ITEM.get(),
                        "It is the black bed with the bedrock cover, in the room where you arrived."),
                BLANK,
                body("It sends you back to the exact place you were taken from."),
                BLANK,
                body("Any bed works here. Trying to sleep is how you go home.")
        )));

        // --- Page 2: The place ------------------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("What this place is"),
                BLANK,
                body("A dark world with very little in it. You arrive in a bedrock room at its centre, 22 blocks across."),
                BLANK,
                body("The walls only look like bedrock. You can walk straight through them."),
                BLANK,
                body("Outside, blocks of bedrock float in the dark. Green Forgotten Glowstone grows on them."),
                BLANK,
                item(ModItems.FORGOTTEN_POWDER.get(), "Break the glowstone and you get Forgotten Powder.")
        )));

        // --- Page 3: The glitching chunks -------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("The glitching chunks"),
                BLANK,
                body("The Limbo is not completely empty. Parts of it are copies of the real world."),
                BLANK,
                body("About 2 chunks in 100 copy the same chunk in the Overworld. About 1 in 100 copies the Nether."),
                BLANK,
                body("The copy works BOTH ways. Break a block or empty a chest in one of these chunks and it changes in the real world too."),
                BLANK,
                body("Living creatures do not cross. Only the world is shared.")
        )));

        // --- Page 4: Getting in -----------------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("How you got here"),
                BLANK,
                item(ModItems.LIMBO_POTION.get(), "Drink a Limbo Potion and you are sent here."),
                item(ModItems.VOLATILE_LIMBO_POTION.get(), "Throw the volatile one to send everything near it."),
                BLANK,
                body("If you fall out of the world, you land here instead of dying. If you fall out of the Limbo, you land in the End, and that fall does kill you."),
                BLANK,
                body("You can also light a frame of fake obsidian. It opens a green portal. One block here is sixteen blocks at home.")
        )));

        // --- Page 5: Arming ---------------------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("Arming yourself"),
                BLANK,
                item(ModItems.LIMBO_MEMBRANE.get(), "Limbo Membrane drops from a Limbo Phantom."),
                item(ModItems.LIMBO_INGOT.get(), "8 membranes and 1 Emerald Apple craft into 1 Limbo Ingot."),
                item(ModItems.LIMBO_SMITHING_TEMPLATE.get(), "The template is rare. Look in village chests."),
                BLANK,
                item(ModItems.LIMBO_PICKAXE.get(),
                        "At a smithing table: the template, a netherite pickaxe, and one Limbo Ingot."),
                BLANK,
                body("Only that last step is smithing. The same three slots upgrade the other netherite tools and armour.")
        )));

        // --- Page 6: The armour set -------------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("The full armour set"),
                BLANK,
                body("Wear all four Limbo pieces and you get:"),
                BLANK,
                body("- no knockback"),
                body("- no fire or fall damage"),
                body("- harmful effects are cleared"),
                body("- phantoms leave you alone"),
                body("- you walk through bedrock"),
                BLANK,
                body("Press G to fire the banish beam. It recharges for 30 seconds.")
        )));

        // --- Page 7: The scythe -----------------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("The Limbo Scythe"),
                BLANK,
                item(ModItems.LIMBO_SCYTHE.get(),
                        "Made from a Limbo Hoe, with amethyst, a golden apple, soul sand and a second template."),
                BLANK,
                body("It collects souls. Kill a creature with 20 hearts or more and the scythe keeps its soul. It holds eight."),
                BLANK,
                body("Spend a soul on a grave and the villager buried there comes back. Only defenders who fought ever get a grave.")
        )));

        // --- Page 8: The Obliterator ------------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("The Obliterator"),
                BLANK,
                item(ModItems.LIMBO_SWORD.get(), "The Limbo Sword does 9 damage."),
                item(ModItems.OBLITERATOR.get(), "The Obliterator does 14."),
                BLANK,
                body("That is all it does, until an Obliteration Furnace is burning somewhere in the world."),
                BLANK,
                body("After that, every hit marks the target. If a marked creature dies, that species stops spawning for as long as the furnace stays lit.")
        )));

        // --- Page 9: What lives here ------------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("What lives here"),
                BLANK,
                body("Limbo Phantoms. They are three times the normal size and they fly through bedrock."),
                BLANK,
                body("One will pick you up and carry you off through a wall."),
                BLANK,
                body("They hatch from the black and white eggs in the nests on the largest cubes. Break an egg without Silk Touch and you have made a phantom."),
                BLANK,
                body("Stay too long and you get Very Bad Omen. Carry it back to a village and the Limbo follows you.")
        )));

        // --- Page 10: The Limbo Sage ------------------------------------------------
        out.add(new ArrayList<>(List.of(
                head("The Limbo Sage"),
                BLANK,
                body("A villager in a black robe. He works at the Village Brain Node, and each village has only one."),
                BLANK,
                body("He sells Limbo goods at high prices, from simple blocks up to enchanted Limbo tools. He never sells armour."),
                BLANK,
                body("He can defend himself. He throws a Volatile Limbo Potion at anything above 10 hearts.")
        )));

        // Ten pages are added, so turn keeps the index between 0 and 9, and the counter reads from
        // 1 / 10 up to 10 / 10.
        return out;
    }
}
