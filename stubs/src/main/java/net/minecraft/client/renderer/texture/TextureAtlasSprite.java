// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    public static final TextureAtlasSprite STANDIN = new TextureAtlasSprite();
}
