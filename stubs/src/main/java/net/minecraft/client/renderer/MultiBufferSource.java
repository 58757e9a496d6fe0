// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    MultiBufferSource STANDIN_NOOP = t -> VertexConsumer.NOOP;
    VertexConsumer getBuffer(RenderType type);

    /** The game's batching source; the stand-in draws nothing, so its batch has nothing to draw. */
    class BufferSource implements MultiBufferSource {
        @Override public VertexConsumer getBuffer(RenderType type) { return VertexConsumer.NOOP; }
        public void endBatch() {}
    }
}
