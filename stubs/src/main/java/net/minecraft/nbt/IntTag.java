// Stand-in for Minecraft's net.minecraft.nbt.IntTag, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int data;
    private IntTag(int v) { data = v; }
    public static IntTag valueOf(int v) { return new IntTag(v); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return TAG_INT; }
    @Override public Tag copy() { return this; }
    @Override public void write(java.io.DataOutput out) throws java.io.IOException { out.writeInt(data); }
    @Override public String toString() { return data + ""; }
}
