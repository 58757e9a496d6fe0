// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

// Stand-in: builds one renderer per entity type (standinReload, called by the host after RegisterRenderers) and hands them out.
public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private Map<PlayerSkin.Model, EntityRenderer<? extends AbstractClientPlayer>> playerRenderers = Map.of();

    public EntityRendererProvider.Context standinContext() {
        Minecraft mc = Minecraft.getInstance();
        return new EntityRendererProvider.Context(this, mc.getItemRenderer(), mc.getBlockRenderer(), new ItemInHandRenderer(), mc.getResourceManager(), mc.getEntityModels(), mc.font);
    }
    public void standinReload() {
        EntityRendererProvider.Context ctx = standinContext();
        renderers = EntityRenderers.createEntityRenderers(ctx);
        playerRenderers = EntityRenderers.createPlayerRenderers(ctx);
    }
    public Map<EntityType<?>, EntityRenderer<?>> standinRenderers() { return renderers; }
    public Map<PlayerSkin.Model, EntityRenderer<? extends AbstractClientPlayer>> getSkinMap() { return playerRenderers; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Players always get the wide-arm renderer here, whereas the game picks wide or slim from
        // each player's skin model.
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) playerRenderers.get(PlayerSkin.Model.WIDE);
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> r = getRenderer(entity);
        if (r == null) return;
        pose.pushPose();
        pose.translate(x, y, z);
        r.render(entity, yaw, partialTick, pose, buffers, light);
        pose.popPose();
    }
    /**
     * The flag is ignored here; the game's dispatcher keeps it to decide whether shadows are
     * drawn.
     */
    public void setRenderShadow(boolean v) { }
}
