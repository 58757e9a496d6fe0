// Stand-in for Minecraft's net.minecraft.nbt.FloatTag, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float data;
    private FloatTag(float v) { data = v; }
    public static FloatTag valueOf(float v) { return new FloatTag(v); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return TAG_FLOAT; }
    @Override public Tag copy() { return this; }
    @Override public void write(java.io.DataOutput out) throws java.io.IOException { out.writeFloat(data); }
    @Override public String toString() { return data + "f"; }
}
