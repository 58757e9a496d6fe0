// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    public static final TextureAtlasSprite STANDIN = new TextureAtlasSprite();
    public float getU0() { return 0f; }
    public float getU1() { return 1f; }
    public float getV0() { return 0f; }
    public float getV1() { return 1f; }
}
