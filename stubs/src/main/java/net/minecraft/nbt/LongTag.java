// Stand-in for Minecraft's net.minecraft.nbt.LongTag, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private final long data;
    private LongTag(long v) { data = v; }
    public static LongTag valueOf(long v) { return new LongTag(v); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return TAG_LONG; }
    @Override public Tag copy() { return this; }
    @Override public void write(java.io.DataOutput out) throws java.io.IOException { out.writeLong(data); }
    @Override public String toString() { return data + "L"; }
}
