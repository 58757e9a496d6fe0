/*
 * Draws a memorial block entity's epitaph as world-space text. The text is word-wrapped, centred,
 * and drawn twice: once on the face the block points toward and once on the opposite face. Each
 * pass builds its own transform inside a push/pop pair, so the second face starts from the
 * untouched pose.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.MemorialBlock;
import com.example.villagefightsback.MemorialBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * Renders the memorial's epitaph in-world. Draws the text on the front and back
 * faces so it reads from either side.
 */
public class MemorialRenderer implements BlockEntityRenderer<MemorialBlockEntity> {

    /**
     * Converts font pixels to block units: at 0.010, 100 font pixels span one block.
     */
    private static final float SCALE = 0.010F;
    /**
     * The text's distance from the block centre along the face normal, so it sits 0.3 blocks in
     * from a full-block edge.
     */
    private static final float FACE_OFFSET = 0.2F;
    /**
     * The wrap width in unscaled font pixels, about 0.55 blocks once SCALE is applied.
     */
    private static final int WRAP = 55;
    /**
     * ARGB: fully opaque light grey.
     */
    private static final int COLOUR = 0xFFDDDDDD;

    private final Font font;

    public MemorialRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    @Override
    public void render(MemorialBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        String epitaph = be.epitaph();
        // A null or empty epitaph skips all work, including the split below.
        if (epitaph == null || epitaph.isEmpty()) return;

        // Falls back to north if the state has no facing property, so rendering never fails on a
        // mismatched block.
        Direction facing = be.getBlockState().hasProperty(MemorialBlock.FACING)
                ? be.getBlockState().getValue(MemorialBlock.FACING)
                : Direction.NORTH;

        List<FormattedCharSequence> lines = font.split(Component.literal(epitaph), WRAP);
        if (lines.isEmpty()) return;

        // The inscription appears on the front face and the back face.
        for (Direction side : new Direction[]{facing, facing.getOpposite()}) {
            pose.pushPose();
            pose.translate(0.5, 0.5, 0.5);
            // The rotation is about the block centre, because the translate to the centre comes
            // first.
            pose.mulPose(Axis.YP.rotationDegrees(-side.toYRot()));
            pose.translate(0.0, 0.0, FACE_OFFSET);
            // Y is negated because font coordinates grow downward while world Y grows upward.
            pose.scale(SCALE, -SCALE, SCALE);

            int lineHeight = font.lineHeight + 1;
            // Centres the block of lines vertically. For example, 3 lines at a height of 10 give
            // top = -15, so the lines sit at -15, -5 and 5.
            int top = -(lines.size() * lineHeight) / 2;
            Matrix4f matrix = pose.last().pose();

            for (int i = 0; i < lines.size(); i++) {
                FormattedCharSequence line = lines.get(i);
                float x = -font.width(line) / 2.0F;
                // Uses no shadow and a background of 0, and passes the block's packed light so the
                // text darkens with its surroundings.
                font.drawInBatch(line, x, top + i * lineHeight, COLOUR, false,
                        matrix, buffers, Font.DisplayMode.NORMAL, 0, light);
            }
            pose.popPose();
        }
    }

    @Override
    public int getViewDistance() {
        // The text is still drawn up to 32 blocks away.
        return 32;
    }
}
