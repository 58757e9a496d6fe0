// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart, written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1f, yScale = 1f, zScale = 1f;
    public boolean visible = true;
    private final Map<String, ModelPart> children;
    private final boolean tolerant;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this(cubes, children, false); }
    /**
     * The cubes argument is dropped here, so a part keeps only its children and pose fields,
     * unlike the game's part, which keeps its cubes for drawing.
     */
    private ModelPart(List<Cube> cubes, Map<String, ModelPart> children, boolean tolerant) { this.children = new LinkedHashMap<>(children); this.tolerant = tolerant; }

    /** Stand-in: an empty part for a vanilla layer with no definition; getChild hands out (and keeps) empty tolerant children. */
    public static ModelPart standinTolerant() { return new ModelPart(List.of(), Map.of(), true); }

    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p != null) return p;
        // Tolerant parts exist only in this stub: an unknown name makes an empty tolerant child,
        // stores it and returns the same one on later calls.
        if (tolerant) { p = standinTolerant(); children.put(name, p); return p; }
        throw new NoSuchElementException("Can't find part " + name);
    }

    public void setInitialPose(PartPose p) { }
    public void loadPose(PartPose p) { x = p.x; y = p.y; z = p.z; xRot = p.xRot; yRot = p.yRot; zRot = p.zRot; xScale = yScale = zScale = 1f; }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0f || yRot != 0f || zRot != 0f) pose.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1f || yScale != 1f || zScale != 1f) pose.scale(xScale, yScale, zScale);
    }
    public void render(PoseStack pose, VertexConsumer vc, int light, int overlay) { render(pose, vc, light, overlay, -1); }
    /**
     * Empty here, so nothing is drawn, unlike the game's part, which draws its cubes and children.
     */
    public void render(PoseStack pose, VertexConsumer vc, int light, int overlay, int color) {}

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {}
}
