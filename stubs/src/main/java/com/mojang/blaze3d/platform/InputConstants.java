// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants, written from the mod's calls; not the game's code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}
    public static final int KEY_ESCAPE = 256, KEY_G = 71, KEY_R = 82, KEY_V = 86, KEY_X = 88, KEY_Z = 90, KEY_C = 67, KEY_B = 66, KEY_H = 72, KEY_J = 74, KEY_K = 75;
    public static final int PRESS = 1, RELEASE = 0, REPEAT = 2;

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;
        public Key getOrCreate(int value) { return new Key(this, value); }
    }
    public record Key(Type type, int value) {
        public Type getType() { return type; }
        public int getValue() { return value; }
    }
}
