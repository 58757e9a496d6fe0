// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs, written from the mod's calls; not the game's code.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);

    static StreamCodec<ByteBuf, String> stringUtf8(int max) { return StreamCodec.of((b, s) -> VarInt.writeUtf(b, s, max), b -> VarInt.readUtf(b, max)); }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> c) {
        return StreamCodec.of((b, col) -> { VarInt.write(b, col.size()); for (V v : col) c.encode(b, v); },
                b -> { int n = VarInt.read(b); C col = factory.apply(n); for (int i = 0; i < n; i++) col.add(c.decode(b)); return col; });
    }
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() { return c -> collection(ArrayList::new, c); }
}
