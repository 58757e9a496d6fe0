// Stand-in for Minecraft's net.minecraft.nbt.ShortTag, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private final short data;
    private ShortTag(short v) { data = v; }
    public static ShortTag valueOf(short v) { return new ShortTag(v); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return TAG_SHORT; }
    @Override public Tag copy() { return this; }
    @Override public void write(java.io.DataOutput out) throws java.io.IOException { out.writeShort(data); }
    @Override public String toString() { return data + "s"; }
}
