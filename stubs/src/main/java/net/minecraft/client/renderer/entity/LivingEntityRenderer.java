// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) { super(ctx); this.model = model; this.shadowRadius = shadowRadius; }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }
    /** Stand-in: the layers added so far (tests read them). */
    public List<RenderLayer<T, M>> standinLayers() { return layers; }
    @Override public M getModel() { return model; }

    // Stand-in: walks the render path (scale, rotations, model, layers) so the mod's overrides run; nothing is drawn.
    @Override public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffers, light)).isCanceled()) return;
        pose.pushPose();
        float age = entity.tickCount + partialTick;
        setupRotations(entity, pose, age, entity.yBodyRot, partialTick, entity.getScale());
        scale(entity, pose, partialTick);
        model.prepareMobModel(entity, 0f, 0f, partialTick);
        // Limb swing and head yaw pass as zero, where the game derives them from the walk
        // animation and head rotation.
        model.setupAnim(entity, 0f, 0f, age, 0f, entity.getXRot());
        // Overlay progress is fixed at 0f, whereas the game uses each renderer's white-flash
        // progress.
        model.renderToBuffer(pose, buffers.getBuffer(model.renderType(getTextureLocation(entity))), light, getOverlayCoords(entity, 0f), -1);
        for (RenderLayer<T, M> layer : layers) layer.render(pose, buffers, light, entity, 0f, 0f, partialTick, age, 0f, entity.getXRot());
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffers, light);
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, pose, buffers, light));
    }
    /**
     * Empty here; the game's version turns the body by yBodyRot and tips dying mobs over.
     */
    protected void setupRotations(T entity, PoseStack pose, float bob, float yBodyRot, float partialTick, float scale) {}
    protected void scale(T entity, PoseStack pose, float partialTick) {}
    public static int getOverlayCoords(LivingEntity entity, float whiteOverlay) { return OverlayTexture.pack(OverlayTexture.u(whiteOverlay), OverlayTexture.v(entity.hurtTime > 0 || entity.deathTime > 0)); }
}
