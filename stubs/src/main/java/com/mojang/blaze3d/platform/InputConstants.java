// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants, written from the mod's calls; not the game's code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}
    public static final int KEY_G = 71;
    public static final int PRESS = 1;

    public enum Type {
        KEYSYM;
        public Key getOrCreate(int value) { return new Key(this, value); }
    }
    public record Key(Type type, int value) {
        public int getValue() { return value; }
    }
}
