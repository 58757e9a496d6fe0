// Stand-in for Minecraft's net.minecraft.network.VarInt, written from the mod's calls; not the game's code.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
    private VarInt() {}
    public static ByteBuf write(ByteBuf buf, int v) {
        while ((v & -128) != 0) { buf.writeByte(v & 127 | 128); v >>>= 7; }
        buf.writeByte(v);
        return buf;
    }
    public static int read(ByteBuf buf) {
        int v = 0, shift = 0; byte b;
        do { b = buf.readByte(); v |= (b & 127) << shift; shift += 7; if (shift > 35) throw new RuntimeException("VarInt too big"); } while ((b & 128) != 0);
        return v;
    }
    /**
     * Limits here throw IllegalArgumentException, and readUtf throws IllegalStateException; the
     * game throws netty's EncoderException and DecoderException for these cases.
     */
    public static void writeUtf(ByteBuf buf, String s, int max) {
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        write(buf, b.length); buf.writeBytes(b);
    }
    public static String readUtf(ByteBuf buf, int max) {
        int n = read(buf);
        if (n > max * 3 || n < 0) throw new IllegalStateException("The received encoded string buffer length is invalid: " + n);
        byte[] b = new byte[n]; buf.readBytes(b);
        String s = new String(b, java.nio.charset.StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
}
