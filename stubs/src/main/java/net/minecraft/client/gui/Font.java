// Stand-in for Minecraft's net.minecraft.client.gui.Font, written from the mod's calls; not the game's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

// Stand-in metrics: every character is 6 pixels wide, lines are 9 high.
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;
    public enum DisplayMode { NORMAL }

    public int width(String s) { return s == null ? 0 : s.length() * CHAR_WIDTH; }
    public int width(Component c) { return width(c.getString()); }
    public int width(FormattedCharSequence s) { return width(s.text()); }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                // Unlike the game's line splitter, a single word wider than maxWidth is kept whole
                // on its own line instead of being broken.
                if (line.length() > 0 && width(line + " " + word) > maxWidth) { out.add(seq(line.toString())); line.setLength(0); }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            out.add(seq(line.toString()));
        }
        return out;
    }
    private static FormattedCharSequence seq(String s) { return () -> s; }

    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers, DisplayMode mode, int bg, int light) { return (int) x + width(text); }
}
