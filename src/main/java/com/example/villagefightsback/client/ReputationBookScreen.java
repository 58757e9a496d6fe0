/*
 * Opens a client-side panel that shows the player's reputation number and a paged guide to how it
 * changes, with the pages chosen by a difficulty code. The static show call builds the screen, and
 * the constructor builds every page once through buildPages. init centres the panel and adds the
 * buttons, and turn moves the page index within bounds. render then draws the background, the
 * panel, the header and the wrapped lines of the current page, and draws the buttons last. Codes 2
 * and 3 each produce one fixed page, code 0 produces four pages, and any other code produces five.
 */
package com.example.villagefightsback.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** The reputation guide: a paged panel explaining how the village judges the player. */
public class ReputationBookScreen extends Screen {
    /**
     * Panel size in pixels. MARGIN is the inner padding on the left and right, and both the text
     * and the side buttons use it.
     */
    private static final int PANEL_W = 244;
    private static final int PANEL_H = 194;
    private static final int MARGIN = 12;

    private final int difficulty;
    /**
     * Captured when the screen opens, so the "You: n" header does not change while the screen
     * stays open.
     */
    private final int reputation;
    /**
     * Each inner list is one page, and each element is one logical line. Lines whose text is empty
     * are drawn as small gaps, not as text.
     */
    private final List<List<Component>> pages;

    private int leftPos;
    private int topPos;
    /**
     * Starts at 0. turn keeps it between 0 and pages.size() - 1, so pages.get(page) in render
     * stays in range.
     */
    private int page;

    /**
     * Private, so callers open the guide through show, which builds the screen and makes it
     * current in one step.
     */
    private ReputationBookScreen(int difficulty, int reputation) {
        super(Component.literal("Reputation"));
        this.difficulty = difficulty;
        this.reputation = reputation;
        this.pages = buildPages(difficulty);
    }

    public static void show(int difficulty, int reputation) {
        Minecraft.getInstance().setScreen(new ReputationBookScreen(difficulty, reputation));
    }

    @Override
    protected void init() {
        // Centres the panel. A 480-wide screen gives (480 - 244) / 2 = 118. A screen narrower than
        // 244 gives a negative offset, and the panel extends past the left edge.
        leftPos = (this.width - PANEL_W) / 2;
        topPos = (this.height - PANEL_H) / 2;

        // The arrows appear only when there is more than one page, so the single-page Hostile and
        // HAHAHA guides get only Close.
        if (pages.size() > 1) {
            // All bottom buttons are 18 px tall and sit 26 px above the panel's lower edge, which
            // leaves 8 px below them.
            addRenderableWidget(Button.builder(Component.literal("<"), b -> turn(-1))
                    .bounds(leftPos + MARGIN, topPos + PANEL_H - 26, 24, 18).build());
            addRenderableWidget(Button.builder(Component.literal(">"), b -> turn(1))
                    .bounds(leftPos + PANEL_W - MARGIN - 24, topPos + PANEL_H - 26, 24, 18).build());
        }
        // PANEL_W / 2 - 30 = 92, and with a width of 60 the button spans 92 to 152, centred on the
        // panel midpoint at 122.
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(leftPos + PANEL_W / 2 - 30, topPos + PANEL_H - 26, 60, 18).build());
    }

    private void turn(int by) {
        // Clamps instead of wrapping. With 5 pages and page 4, turn(1) gives min(4, 5) = 4, so the
        // page stays on the last one.
        page = Math.max(0, Math.min(pages.size() - 1, page + by));
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
        // No blur behind the panel.
    }

    /** The background is drawn once, first thing in {@link #render}; the base render must not draw it again over the panel. */
    @Override
    public void renderBackground(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {}

    /**
     * The drawing order sets the layering: background, then panel fills, then text, then
     * super.render. Calling super.render last puts the buttons on top of the panel.
     */
    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(gui, mouseX, mouseY, partialTick);

        // A dark rectangle one pixel larger on each side, with the panel colour filled inside it,
        // forms a 1 px border.
        gui.fill(leftPos - 1, topPos - 1, leftPos + PANEL_W + 1, topPos + PANEL_H + 1, 0xFF1A1A1F);
        gui.fill(leftPos, topPos, leftPos + PANEL_W, topPos + PANEL_H, 0xFF2A2A33);

        Component title = Component.literal("Reputation").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        gui.drawString(font, title, leftPos + MARGIN, topPos + 10, 0xFFFFFFFF, false);
        String standing = "You: " + reputation;
        // Right-aligned: x = leftPos + 244 - 12 - width of the text. The width is measured on the
        // plain string, and the gold style only changes the colour.
        gui.drawString(font, Component.literal(standing).withStyle(ChatFormatting.GOLD),
                leftPos + PANEL_W - MARGIN - font.width(standing), topPos + 10, 0xFFFFFFFF, false);

        // Body text starts 30 px below the top, under the header row drawn at +10.
        int y = topPos + 30;
        // 244 - 2 * 12 = 220 px of usable text width.
        int wrap = PANEL_W - 2 * MARGIN;
        for (Component line : pages.get(page)) {
            // A spacer line adds only 5 px, half a text line, so blank entries give tighter gaps
            // than an empty wrapped line would.
            if (line.getString().isEmpty()) {
                y += 5;
                continue;
            }
            // font.split breaks the component into rows that each fit within wrap. Each row moves
            // y down 10 px, so one long body string can take up several rows.
            for (FormattedCharSequence seq : font.split(line, wrap)) {
                gui.drawString(font, seq, leftPos + MARGIN, y, 0xFFFFFFFF, false);
                y += 10;
            }
        }

        if (pages.size() > 1) {
            // For example "2 / 5". It is centred horizontally and placed 40 px above the bottom,
            // just above the button row.
            String n = (page + 1) + " / " + pages.size();
            gui.drawString(font, Component.literal(n).withStyle(ChatFormatting.DARK_GRAY),
                    leftPos + (PANEL_W - font.width(n)) / 2, topPos + PANEL_H - 40, 0xFF555555, false);
        }

        super.render(gui, mouseX, mouseY, partialTick);
    }

    /**
     * Returning false keeps the game running while the guide is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    // ---- content ------------------------------------------------------------

    private static Component head(String t) {
        return Component.literal(t).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
    }

    private static Component body(String t) {
        return Component.literal(t).withStyle(ChatFormatting.WHITE);
    }

    private static Component good(String t) {
        return Component.literal(t).withStyle(ChatFormatting.GREEN);
    }

    private static Component bad(String t) {
        return Component.literal(t).withStyle(ChatFormatting.RED);
    }

    /**
     * A shared spacer entry. render recognises it by its empty text and turns it into a 5 px gap.
     */
    private static final Component BLANK = Component.literal("");

    /**
     * Codes 2 and 3 return one page each straight away. Only 0 is treated as peaceful, so any
     * other value, such as 1, follows the neutral path, which includes the penalty pages.
     */
    private static List<List<Component>> buildPages(int difficulty) {
        List<List<Component>> out = new ArrayList<>();

        // Hostile and HAHAHA describe their own fixed fate — reputation is not in play.
        if (difficulty == 2) {
            out.add(List.of(
                    Component.literal("You picked Hostile difficulty. You will remain forever an enemy of the village. Sorry!")
                            .withStyle(ChatFormatting.RED)
            ));
            return out;
        }
        if (difficulty == 3) {
            out.add(List.of(
                    Component.literal("HAHAHAHAHAHAHAHAHAHA").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    BLANK,
                    Component.literal("You're so cooked. SO COOKED.").withStyle(ChatFormatting.DARK_RED),
                    BLANK,
                    Component.literal("Run, you fool").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
            ));
            return out;
        }

        // Decides which third page is used and whether the final "other direction" page is added.
        boolean peaceful = difficulty == 0;

        // Page 1 — what it is
        List<Component> p1 = new ArrayList<>(List.of(
                head("What the village thinks of you"),
                BLANK,
                body("The village keeps a number. It goes up when you are useful to it "
                        + "and down when you are not, and everything it decides about you "
                        + "it decides from that number."),
                BLANK,
                body("It is not a timer and it does not wash off: no milk, no totem, no death "
                        + "will change where you stand.")
        ));
        // Both branches add a spacer and then a closing note, so page 1 has the same shape on
        // either difficulty and only the wording and colour differ.
        if (peaceful) {
            p1.add(BLANK);
            p1.add(good("On Peaceful you start at 200 -- already a Hero of the Village -- "
                    + "and it can never fall below zero. The village will never turn on you, "
                    + "whatever you do."));
        } else {
            p1.add(BLANK);
            p1.add(body("On Neutral it starts at zero, and there is no bound in either direction."));
        }
        out.add(p1);

        // Page 2 — the way up
        List<Component> p2 = new ArrayList<>(List.of(
                head("Earning it"),
                BLANK,
                good("+2   every trade with a villager"),
                good("+5   killing something the village would fight"),
                good("+1   every emerald fed to the brain node"),
                BLANK,
                body("At sunset the brain node will name the biggest threat near it "
                        + "and pay its full health in points to whoever brings it down. "
                        + "Ten minutes, and it must be your kill."),
                BLANK,
                body("Nothing under 75 health is worth naming, and the village will not hire "
                        + "you while General Darius is already out.")
        ));
        out.add(p2);

        // Page 3 — the way down (negative only)
        if (!peaceful) {
            // The third page depends on the mode: the penalty table off peaceful, or only the
            // daily decay text on peaceful. The page count therefore comes out the same at this
            // point.
            out.add(new ArrayList<>(List.of(
                    head("Losing it"),
                    BLANK,
                    bad("-20   striking any villager, guard or golem"),
                    bad("-60   killing a villager, on top of the blow"),
                    bad("-10   every stack taken from a village chest"),
                    bad("-50   mining the village's iron, gold, diamond"),
                    bad("        or emerald blocks"),
                    bad("-50   breaking a village chest open"),
                    bad("-500  swinging at the brain node"),
                    BLANK,
                    body("Every sunset the number moves one tenth back toward zero. "
                            + "The village forgets, slowly, in both directions.")
            )));
        } else {
            out.add(new ArrayList<>(List.of(
                    head("Forgetting"),
                    BLANK,
                    body("Every sunset the number moves one tenth back toward zero. "
                            + "Standing has to be kept up, not just reached.")
            )));
        }

        // Heroism
        List<Component> p4 = new ArrayList<>(List.of(
                head("Hero of the Village"),
                BLANK,
                good("100    Hero I"),
                good("200    Hero II"),
                good("300    Hero III"),
                good("400    Hero IV"),
                good("500    Hero V"),
                BLANK,
                body("Every level buys better prices from every villager. At Hero I the village "
                        + "trusts you with its chests; at Hero V, with its metal.")
        ));
        out.add(p4);

        // Only the non-peaceful path adds this fifth page, so peaceful ends with 4 pages and
        // neutral with 5.
        if (!peaceful) {
            out.add(new ArrayList<>(List.of(
                    head("The other direction"),
                    BLANK,
                    bad("-100   Enemy of the Village"),
                    body("Every defender it has will attack you on sight. Nothing else will: "
                            + "hit a villager once and you have paid for it, not declared war."),
                    BLANK,
                    bad("-500   Enemy of the Village II"),
                    body("At every sunset the village raises a raid and sends it after you, "
                            + "wherever you are. It stops when you climb back above -500."),
                    BLANK,
                    body("Die with a negative number and it returns to zero. The village "
                            + "considers the matter settled.")
            )));
        }

        // The list is never empty, and each branch adds at least one page, so render can always
        // read page 0.
        return out;
    }
}
