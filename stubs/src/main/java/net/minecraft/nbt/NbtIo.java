// Stand-in for Minecraft's net.minecraft.nbt.NbtIo, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.annotation.Nullable;

// The game's binary NBT layout (named root compound), gzip for the *Compressed variants.
public final class NbtIo {
    private NbtIo() {}
    public static void write(CompoundTag tag, DataOutput out) throws IOException { out.writeByte(Tag.TAG_COMPOUND); out.writeUTF(""); tag.write(out); }
    public static CompoundTag read(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) Tag.read(id, in);
    }
    public static void write(CompoundTag tag, Path p) throws IOException {
        if (p.getParent() != null) Files.createDirectories(p.getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(p)))) { write(tag, out); }
    }
    @Nullable public static CompoundTag read(Path p) throws IOException {
        if (!Files.exists(p)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(p)))) { return read(in); }
    }
    /**
     * The accounter argument is ignored, so no size or depth limit applies; the game charges each
     * read to it and throws once the quota is passed.
     */
    public static CompoundTag readCompressed(InputStream is, NbtAccounter acc) throws IOException { return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(is)))); }
}
