// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf, written from the mod's calls; not the game's code.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.IntFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceLocation;

// A view over a real netty buffer (shares its bytes; own reader/writer indices), plus the game's typed read/write helpers.
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Reads and writes move only this view's indices, not the source's; the game's FriendlyByteBuf
     * delegates every call to the source, so the source's indices advance too.
     */
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf writeVarInt(int v) { VarInt.write(this, v); return this; }
    public int readVarInt() { return VarInt.read(this); }
    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }
    public FriendlyByteBuf writeUtf(String s, int max) { VarInt.writeUtf(this, s, max); return this; }
    public String readUtf() { return readUtf(32767); }
    public String readUtf(int max) { return VarInt.readUtf(this, max); }
    public <T> void writeCollection(Collection<T> c, StreamEncoder<? super FriendlyByteBuf, T> enc) { writeVarInt(c.size()); for (T t : c) enc.encode(this, t); }
    public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, StreamDecoder<? super FriendlyByteBuf, T> dec) {
        int n = readVarInt(); C c = factory.apply(n); for (int i = 0; i < n; i++) c.add(dec.decode(this)); return c;
    }
    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> dec) { return readCollection(ArrayList::new, dec); }
}
