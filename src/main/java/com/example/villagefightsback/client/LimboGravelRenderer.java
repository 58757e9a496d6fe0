package com.example.villagefightsback.client;

import com.example.villagefightsback.LimboGravelBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

/**
 * Renders a pulsing violet shell around Limbo Gravel while it is unstable.
 *
 * <p>The shell is a cube slightly larger than the block, drawn through
 * {@link RenderType#lightning()} with a uniform violet vertex colour and a pulsing alpha.
 *
 * <p>The pulse is timed against a 600-tick countdown: it starts slow and speeds up as the
 * countdown runs out.
 */
public class LimboGravelRenderer implements BlockEntityRenderer<LimboGravelBlockEntity> {

    /**
     * 600 ticks is 30 seconds. If more than 600 ticks remain, elapsed clamps to 0 and the pulse
     * stays at its slowest.
     */
    private static final double TOTAL = 600.0;

    /** Shell bounds, slightly outside the full block. */
    private static final float LO = -0.02F;
    private static final float HI =  1.02F;

    /** The 8 shell corners; faces are listed below as (v1, v2, v3, v4) quads and rendered
     *  double-sided so orientation is not load-bearing. */
    private static final float[][] C = {
            {LO, LO, LO}, {HI, LO, LO}, {HI, LO, HI}, {LO, LO, HI},
            {LO, HI, LO}, {HI, HI, LO}, {HI, HI, HI}, {LO, HI, HI}
    };
    private static final int[][] FACES = {
            {0, 1, 2, 3},  // bottom
            {4, 7, 6, 5},  // top
            {0, 4, 5, 1},  // back  (-Z)
            {3, 2, 6, 7},  // front (+Z)
            {0, 3, 7, 4},  // left  (-X)
            {1, 5, 6, 2}   // right (+X)
    };

    public LimboGravelRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(LimboGravelBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        long until = be.unstableUntil();
        // A value of 0 or below means the gravel is not unstable.
        if (until <= 0L) return;
        Level level = be.getLevel();
        if (level == null) return;

        // Adding partialTick keeps the pulse smooth between ticks.
        double remaining = until - (level.getGameTime() + partialTick);
        if (remaining <= 0.0) return;                  // countdown over
        double elapsed = TOTAL - remaining;
        if (elapsed < 0.0) elapsed = 0.0;

        double frac = Math.min(1.0, elapsed / TOTAL);
        // The pulse frequency rises from fStart to fEnd cycles per tick, easing in with frac^2;
        // phase is the integral of that frequency. Alpha pulses between 0.06 and 0.68.
        double fStart = 1.0 / 30.0;
        double fEnd = 0.4;
        // Starts at 30 ticks per pulse and ends at 2.5 ticks per pulse. Over the full 600 ticks
        // this gives 20 + (0.4 - 1/30) * 600 / 3 ≈ 93 cycles.
        double phase = fStart * elapsed + (fEnd - fStart) * elapsed * frac * frac / 3.0;
        // Zero at phase 0, so the shell fades in from the minimum alpha of 0.06.
        float intensity = (float) (0.5 - 0.5 * Math.cos(phase * 2.0 * Math.PI));
        float a = 0.06F + 0.62F * intensity;

        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        Matrix4f m = pose.last().pose();
        for (int[] f : FACES) {
            for (int i = 0; i < 4; i++) vert(vc, m, C[f[i]], a);
            // Each face is emitted a second time with its vertices reversed, so it shows from
            // inside and outside whatever the culling.
            for (int i = 3; i >= 0; i--) vert(vc, m, C[f[i]], a);
        }
    }

    private static void vert(VertexConsumer vc, Matrix4f m, float[] p, float a) {
        // A fixed colour with no light values, so the shell looks the same in darkness and
        // daylight.
        vc.addVertex(m, p[0], p[1], p[2]).setColor(0.62F, 0.13F, 0.94F, a);
    }
}
