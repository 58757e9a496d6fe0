// Stand-in for Minecraft's net.minecraft.nbt.EndTag, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();
    private EndTag() {}
    @Override public byte getId() { return TAG_END; }
    @Override public Tag copy() { return this; }
    @Override public void write(java.io.DataOutput out) {}
    @Override public String toString() { return "END"; }
}
