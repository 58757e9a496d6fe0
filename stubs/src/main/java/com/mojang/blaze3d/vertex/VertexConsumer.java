// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer, written from the mod's calls; not the game's code.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer NOOP = new VertexConsumer() {};
    /**
     * Every call is dropped here, so nothing is written.
     */
    default VertexConsumer addVertex(Matrix4f m, float x, float y, float z) { return this; }
    default VertexConsumer setColor(float r, float g, float b, float a) { return this; }
}
