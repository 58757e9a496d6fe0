// Stand-in for Minecraft's net.minecraft.nbt.StringTag, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String data;
    private StringTag(String s) { data = s; }
    public static StringTag valueOf(String s) { return new StringTag(s); }
    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return data; }
    @Override public void write(java.io.DataOutput out) throws java.io.IOException { out.writeUTF(data); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    /**
     * Always double-quotes; the game single-quotes text whose first quote character is a double
     * quote.
     */
    @Override public String toString() { return "\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
