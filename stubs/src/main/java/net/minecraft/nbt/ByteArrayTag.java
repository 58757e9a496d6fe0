// Stand-in for Minecraft's net.minecraft.nbt.ByteArrayTag, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

import java.util.Arrays;

public final class ByteArrayTag implements Tag {
    private byte[] data;
    public ByteArrayTag(byte[] d) { data = d; }
    @Override public byte getId() { return TAG_BYTE_ARRAY; }
    @Override public Tag copy() { return new ByteArrayTag(data.clone()); }
    @Override public void write(java.io.DataOutput out) throws java.io.IOException { out.writeInt(data.length); for (byte v : data) out.writeByte(v); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints [1, 2]; the game prints SNBT such as [B;1B,2B].
     */
    @Override public String toString() { return Arrays.toString(data); }
}
