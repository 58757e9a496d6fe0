// Stand-in for Minecraft's net.minecraft.client.resources.PlayerSkin, written from the mod's calls; not the game's code.
package net.minecraft.client.resources;

public record PlayerSkin(net.minecraft.resources.ResourceLocation texture, Model model) {
    public enum Model {
        SLIM("slim"), WIDE("default");
        Model(String id) { }
    }
}
