// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

// Stand-in: a named value; nothing is drawn.
public class RenderType {
    private final String name;
    private final ResourceLocation texture;
    protected RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }
    @Override public String toString() { return name + (texture == null ? "" : "[" + texture + "]"); }
    private static final RenderType LIGHTNING = new RenderType("lightning", null);
    public static RenderType lightning() { return LIGHTNING; }
    /**
     * Each call makes a new value with no equals override, so two calls with one texture give
     * unequal values, unlike the game, which caches one per texture.
     */
    public static RenderType eyes(ResourceLocation t) { return new RenderType("eyes", t); }
    public static RenderType entityTranslucent(ResourceLocation t) { return new RenderType("entity_translucent", t); }
    public static RenderType entityCutoutNoCull(ResourceLocation t) { return new RenderType("entity_cutout_no_cull", t); }
    public static RenderType outline(ResourceLocation t) { return new RenderType("outline", t); }
}
