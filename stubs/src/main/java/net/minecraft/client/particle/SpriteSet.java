// Stand-in for Minecraft's net.minecraft.client.particle.SpriteSet, written from the mod's calls; not the game's code.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    SpriteSet STANDIN_EMPTY = new SpriteSet() {
        public TextureAtlasSprite get(int age, int lifetime) { return TextureAtlasSprite.STANDIN; }
        public TextureAtlasSprite get(RandomSource random) { return TextureAtlasSprite.STANDIN; }
    };
    TextureAtlasSprite get(int age, int lifetime);
}
