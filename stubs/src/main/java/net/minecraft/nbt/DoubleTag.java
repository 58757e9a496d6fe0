// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double data;
    private DoubleTag(double v) { data = v; }
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public Tag copy() { return this; }
    @Override public void write(java.io.DataOutput out) throws java.io.IOException { out.writeDouble(data); }
    @Override public String toString() { return data + "d"; }
}
