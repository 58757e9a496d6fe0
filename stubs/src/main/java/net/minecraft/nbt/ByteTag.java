// Stand-in for Minecraft's net.minecraft.nbt.ByteTag, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte data;
    private ByteTag(byte v) { data = v; }
    public static final ByteTag ZERO = new ByteTag((byte) 0), ONE = new ByteTag((byte) 1);
    /**
     * Makes a new tag per call; the game returns a cached instance for each byte value.
     */
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
    public static ByteTag valueOf(boolean b) { return b ? ONE : ZERO; }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return TAG_BYTE; }
    @Override public Tag copy() { return this; }
    @Override public void write(java.io.DataOutput out) throws java.io.IOException { out.writeByte(data); }
    @Override public String toString() { return data + "b"; }
}
