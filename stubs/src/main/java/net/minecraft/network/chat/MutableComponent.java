// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent, written from the mod's calls; not the game's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

// Either a literal (key == null) or a translatable (key, fallback text, args); getString() resolves through Language.
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    @Nullable private final String key, text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String key, @Nullable String text, Object[] args) { this.key = key; this.text = text; this.args = args; }

    public MutableComponent setStyle(Style s) { style = s; return this; }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent withStyle(ChatFormatting... fs) { return setStyle(style.applyFormats(fs)); }
    public MutableComponent withStyle(ChatFormatting f) { return setStyle(style.applyFormat(f)); }

    public String getOwnString() {
        if (key == null) return text;
        String fmt = Language.getInstance().getOrDefault(key, text != null ? text : key);
        Matcher m = FORMAT.matcher(fmt);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                // Any letter after % takes an argument, and a missing one becomes empty text; the
                // game accepts only %s and %%, and on other specifiers or out-of-range indexes
                // shows the whole template unformatted.
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = i >= 0 && i < args.length ? args[i] : "";
                rep = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }
    @Override public String getString() {
        StringBuilder sb = new StringBuilder(getOwnString());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }
    @Override public boolean equals(Object o) {
        return this == o || o instanceof MutableComponent m && java.util.Objects.equals(key, m.key) && java.util.Objects.equals(text, m.text)
                && java.util.Arrays.equals(args, m.args) && siblings.equals(m.siblings) && style.equals(m.style);
    }
    @Override public int hashCode() { return java.util.Objects.hash(key, text, siblings, style); }
    @Override public String toString() { return getString(); }
}
