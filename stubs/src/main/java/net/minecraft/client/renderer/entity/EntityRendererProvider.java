// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final ItemInHandRenderer itemInHandRenderer;
        private final EntityModelSet modelSet;
        /**
         * A new manager for each context, not the client's shared one as in the game.
         */
        private final ModelManager modelManager = new ModelManager();

        /**
         * The dispatcher, item renderer, resource manager and font are dropped here, while the
         * game's Context keeps them and offers getters.
         */
        public Context(EntityRenderDispatcher d, ItemRenderer i, BlockRenderDispatcher b, ItemInHandRenderer h, ResourceManager r, EntityModelSet m, Font f) {
            blockRenderDispatcher = b; itemInHandRenderer = h; modelSet = m;
        }
        public BlockRenderDispatcher getBlockRenderDispatcher() { return blockRenderDispatcher; }
        public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }
        public EntityModelSet getModelSet() { return modelSet; }
        public ModelManager getModelManager() { return modelManager; }
        public ModelPart bakeLayer(ModelLayerLocation loc) { return modelSet.bakeLayer(loc); }
    }
}
