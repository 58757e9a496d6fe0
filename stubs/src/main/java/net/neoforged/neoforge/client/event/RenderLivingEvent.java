// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderLivingEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Carries the entity and buffers of one living-entity render; only Pre is cancellable.
 */
public abstract class RenderLivingEvent<T extends LivingEntity, M extends EntityModel<T>> extends Event {
    private final LivingEntity entity;
    private final MultiBufferSource buffers;

    /**
     * Drops renderer, tick, pose and light, which NeoForge's event keeps and returns.
     */
    protected RenderLivingEvent(LivingEntity entity, LivingEntityRenderer<T, M> renderer, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        this.entity = entity;
        this.buffers = buffers;
    }
    public LivingEntity getEntity() { return entity; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }

    public static class Pre<T extends LivingEntity, M extends EntityModel<T>> extends RenderLivingEvent<T, M> implements ICancellableEvent {
        public Pre(LivingEntity entity, LivingEntityRenderer<T, M> renderer, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) { super(entity, renderer, partialTick, pose, buffers, light); }
    }
    public static class Post<T extends LivingEntity, M extends EntityModel<T>> extends RenderLivingEvent<T, M> {
        public Post(LivingEntity entity, LivingEntityRenderer<T, M> renderer, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) { super(entity, renderer, partialTick, pose, buffers, light); }
    }
}
