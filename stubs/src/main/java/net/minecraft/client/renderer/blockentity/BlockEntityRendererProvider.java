// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        private final Font font;
        /**
         * Only the font is kept; the game's context keeps every argument and offers a getter for
         * each.
         */
        public Context(BlockEntityRenderDispatcher d, BlockRenderDispatcher b, ItemRenderer i, EntityRenderDispatcher e, EntityModelSet m, Font f) {
            font = f;
        }
        public Font getFont() { return font; }
    }
}
